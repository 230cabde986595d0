/*
 * List adapter for local photo folders. setData supplies the SortablePath list and the set of
 * checked paths. getView builds or reuses a row and hands the folder to
 * PhotoFolderViewHolder.bind, which reads checkedItems and checkListener straight from this
 * adapter.
 */
package com.solrinia.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.solrinia.R;
import com.solrinia.data.SortablePath;

import java.util.List;
import java.util.TreeSet;

final class PhotoFolderAdapter extends BaseAdapter {
    final PhotoLocalChooserFragment fragment;
    private List items = null;
    /**
     * Left package-visible so the view holder can read them; checkedItems is tested against each
     * folder's path string.
     */
    TreeSet checkedItems = null;
    CompoundButton.OnCheckedChangeListener checkListener = null;

    public PhotoFolderAdapter(PhotoLocalChooserFragment fragment, CompoundButton.OnCheckedChangeListener checkListener) {
        this.fragment = fragment;
        this.checkListener = checkListener;
    }
    
    /**
     * A bad index, a null list or a non-SortablePath entry is logged and yields null, and bind
     * ignores a null folder.
     */
    private SortablePath getFolderAt(int pos) {
        SortablePath folder = null;
        try {
            folder = (SortablePath) items.get(pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
       
        return folder;
    }
    
    /**
     * Both references are stored as given and nothing is redrawn here, so later changes to either
     * collection show on the next getView.
     */
    public final void setData(List items, TreeSet checkedItems) {

        this.items = items;
        this.checkedItems = checkedItems;
    }

    @Override
    public final int getCount() {
        // A null list counts as zero rows, so the list is empty until setData runs.
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getFolderAt(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        PhotoFolderViewHolder holder = null;
        try {
            if (view == null) {
                // The row is inflated without a parent, so layout params from the item's root are
                // not applied against the list.
                view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.photo_folder_item, null);

                holder = new PhotoFolderViewHolder(this, view);

                view.setTag(holder);
            } else {
                holder = (PhotoFolderViewHolder) view.getTag();
            }
            
            // A recycled view whose tag holds no holder is returned unchanged.
            if (holder == null) {
                return view;
            }
            
            holder.bind(getFolderAt(position));
        } catch (Exception e) {
            // Any failure is logged and the view is still returned, which may be null if inflation
            // failed.
            e.printStackTrace();
        }
        return view;
    }
}
