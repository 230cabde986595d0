/*
 * Lists file revisions, newest first, inside an OverScrollView, padding the list with empty filler
 * rows. getCount refreshes the revision count from the list set by setRevisions and returns that
 * count plus one, or the view's page count if that is larger. getView serves revision rows below
 * the count and blank layout_empty rows from it onward. Revision rows cache their text views in a
 * RevisionHolder kept in the view tag, while filler rows carry a null tag, so they are never
 * reused as revision rows.
 */
package com.solrinia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solrinia.R;
import com.solrinia.Revision;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.DateUtils;
import com.solrinia.view.OverScrollView;

import java.util.ArrayList;

/**
 * <p>
 * RevisionAdapter
 * </p>
 * 
 */
public final class RevisionAdapter extends BaseAdapter {
    ArrayList revisions;

    /**
     * Cached from revisions in getCount; isExtraPosition reads it, so getCount must run before
     * positions are tested, as a list view does.
     */
    private int revisionCount = 0;

    /**
     * Revision count plus one filler row; it keeps its last value while revisions is null.
     */
    private int itemCount = 0;

    private OverScrollView overScrollView = null;

    public RevisionAdapter(OverScrollView view) {
        overScrollView = view;
    }

    /**
     * @param position
     * @return true for the filler rows after the last revision
     */
    private boolean isExtraPosition(int position) {
        // Example: with 3 revisions, positions 0 to 2 are revisions and 3 onward are fillers.
        if (position >= revisionCount) {
            return true;
        }

        return false;
    }

    public Revision getRevision(int position) {
        if (revisions == null || isExtraPosition(position)) {
            return null;
        }

        return (Revision) revisions.get(position);
    }

    public void setRevisions(ArrayList items) {
        revisions = items;
    }
    
    @Override
    public int getCount() {
        if (revisions != null) {
            revisionCount = revisions.size();
            itemCount = revisionCount + 1;
        }

        int pageCount = overScrollView.getPageCount();
        // Example: 3 revisions make itemCount 4; with a page count of 6 the list has 6 rows, and
        // with a page count of 2 it has 4.
        return itemCount >= pageCount ? itemCount : pageCount;
    }

    @Override
    public Object getItem(int position) {
        return getRevision(position);
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (isExtraPosition(position)) {
            // Fillers are always freshly inflated and tagged null, so the revision branch below
            // recognises them and replaces them instead of treating them as holders.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_empty, null);
            convertView.setTag(null);
        }
        else {
            RevisionHolder viewHolder = null;
            // A recycled filler arrives with a null tag and is replaced by a new revision row.
            if (convertView == null || convertView.getTag() == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_revision_item, null);
                viewHolder = new RevisionHolder(this, convertView);
            }
            else {
                viewHolder = (RevisionHolder) convertView.getTag();
            }

            Revision revision = viewHolder.adapter.getRevision(position);
            if (revision != null && viewHolder.adapter.revisions != null
                    && viewHolder.adapter.revisions.size() >= position) {
                // Numbers count down from the newest: with 3 revisions, position 0 shows 3 and
                // position 2 shows 1.
                int revisionNo = viewHolder.adapter.revisions.size() - position;
                
                // Code holding the number view can get the row's Revision from its tag.
                viewHolder.numberView.setTag(revision);
                viewHolder.numberView.setText("" + revisionNo);
                // Only the top row, position 0, gets the current-revision suffix after its date.
                viewHolder.dateView.setText(DateUtils.formatDate(revision.getModifiedTime(), "yyyy/MM/dd HH:mm")
                        + (position == 0 ? ("  (" + AppUtils.getResString(R.string.txt_current_rev) + ")") : ""));
                viewHolder.sizeView.setText(AppUtils.formatFileSize(revision.getSize()));
            }
            
            // The tag is set after binding, which also covers holders created above.
            convertView.setTag(viewHolder);
        }
        
        return convertView;
    }

}
