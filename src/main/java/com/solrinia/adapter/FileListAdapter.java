/*
 * Lists local files for picking. setData or setDataWithSelectable hand over the item list and the
 * list of selected items; getCount pads with prompt rows up to the scroll view's page count, and
 * getView binds each FileItem into a local_file_item row through FileItemHolder. Check boxes carry
 * their FileItem as tag and report changes to the listener given at construction, which is how
 * selections reach the caller.
 */
package com.solrinia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.solrinia.R;
import com.solrinia.SolriniaApplication;
import com.solrinia.data.FileItem;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.DateUtils;
import com.solrinia.view.OverScrollView;

import java.util.ArrayList;
import java.util.List;

//展示本地列表
public final class FileListAdapter extends BaseAdapter {
    private List items = null;
    List selections = null;
    /**
     * When true, getView hides the check boxes; setData resets it to false.
     */
    Boolean selectable = false;

    CompoundButton.OnCheckedChangeListener checkListener;

    private OverScrollView scrollView;

    /**
     * itemCount is set only in getCount and read by getItemViewType, so getCount must have run for
     * the current list before rows are typed.
     */
    private int itemCount = 0;
    private int totalCount = 0;
    private int minCount = 0;

    public FileListAdapter(CompoundButton.OnCheckedChangeListener listener, OverScrollView sv) {
        checkListener = listener;
        scrollView = sv;
    }

    public final void setData(ArrayList al, ArrayList selections) {
        items = al;
        this.selections = selections;

        selectable = false;
    }

    public final void setDataWithSelectable(ArrayList al, ArrayList selections, Boolean selectable) {
        items = al;
        this.selections = selections;
        this.selectable = selectable;
    }

    private FileItem getFileItem(int position) {
        FileItem item = null;

        if (items != null) {
            if (getItemViewType(position) == 1) {
                // Only positions below itemCount reach the list.
                item = (FileItem) items.get(position);
            }
        }

        return item;
    }

    @Override
    public final int getCount() {
        if (items != null) {
            itemCount = items.size();
            totalCount = itemCount + 1;
        }

        // Falls back to 12 rows when there is no scroll view. With 4 items this gives 12:
        // positions 0 to 3 are files and 4 to 11 prompt rows.
        minCount = (scrollView != null) ? scrollView.getPageCount() : 12;

        return (totalCount >= minCount ? totalCount : minCount);
    }

    @Override
    public final Object getItem(int position) {
        return getFileItem(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        return (position < itemCount) ? 1 : 2;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        FileItem mItem = getFileItem(position);
        View mView = null;

        int type = getItemViewType(position);

        if (type == 1) {
            FileItemHolder holder = null;
            // A recycled prompt row has no tag, so it is replaced with a new file row.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.local_file_item, null);

                holder = new FileItemHolder(this, convertView);
            } else {
                holder = (FileItemHolder) convertView.getTag();
            }

            mView = convertView;

            // Type 1 means the position is below itemCount, so getFileItem returned an item from
            // the list.
            holder.icon.setImageResource(mItem.getLocalFileIcon());
            holder.name.setText(mItem.getDisplayName());

            if (holder.adapter.selectable) {
                holder.checkBox.setVisibility(View.GONE);
                holder.checkBox.setTag(null);
            } else {
                // The tag lets checkListener tell which FileItem changed.
                holder.checkBox.setTag(mItem);
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setOnCheckedChangeListener(holder.adapter.checkListener);

                // The checked state is recomputed on each bind so a reused view does not keep
                // another item's state.
                if (holder.adapter.selections != null && !holder.adapter.selections.isEmpty()
                        && AppUtils.containsItem(holder.adapter.selections, mItem)) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            }

            // Folders show no size or date line.
            if (mItem.getLocalFile().isDirectory()) {
                holder.info.setVisibility(View.GONE);
            } else {
                long fileSize = AppUtils.getFileSize(mItem.getLocalFile());
                String fileSizeStr = AppUtils.formatFileSize(fileSize);
                String dateSize = DateUtils.formatDate(mItem.getLocalFile().lastModified(),
                        "yyyy/MM/dd HH:mm");
                // Requires SolriniaApplication.getActivity() to return an Activity.
                String info = SolriniaApplication.getActivity().getString(R.string.n_size_n_date,
                        fileSizeStr, dateSize);
                holder.info.setText(info);
                holder.info.setVisibility(View.VISIBLE);
            }

            // Tagged after binding; the holder is what the next reuse of this view reads back.
            convertView.setTag(holder);
        } else if (type == 2) {
            mView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.prompt_text_item, null);
        }

        return mView;
    }
}
