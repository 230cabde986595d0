/*
 * Shows files grouped by day: each row is a day's title over a nested GridView whose
 * GridThumbnailAdapter holds that day's entries. The adapter registers itself as the outer list's
 * scroll listener on the first getView; onScroll tracks the visible row range and reports the new
 * top group to the select listener, and onScrollStateChanged records the state and rebinds on
 * idle. getView uses the visible range and scroll state to switch each nested adapter between
 * loading all thumbnails and loading only visible ones. Thumbnail size comes from the screen width
 * and column count and is passed on to ThumbnailLoader.
 */
package com.solrinia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.solrinia.R;
import com.solrinia.SolriniaApplication;
import com.solrinia.data.DayIndexedFiles;
import com.solrinia.data.FileDayGroup;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.ThumbnailLoader;

public final class GroupGridAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
    private DayIndexedFiles items = new DayIndexedFiles();
    private boolean listenerAttached = false; // Set an OnScrollListener to the first instance of the list used
    private int firstVisible = 0; // The index of the first visible item in the list
    private int lastVisible = -1; // The index of the last visible item in the list
    private int scrollState = -1; // -1 until the list reports its first scroll state

    private View.OnClickListener clickListener;
    private OnItemSelectListener selectListener;

    private int columns = 3;
    private int itemSize = 200;
    private int padding = AppUtils.dpToPx(5.0f);
    /**
     * Padding and spacing are both 5 dp in pixels.
     */
    private int spacing = padding;

    public GroupGridAdapter() {
        listenerAttached = false;
    }

    public final void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public final void setSelectListener(OnItemSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * lastVisible is set to the last row so that, before any scroll event, every row counts as
     * visible.
     */
    public final void setItems(DayIndexedFiles items) {
        this.items = items;
        lastVisible = getCount() - 1;

        // Calculate grid thumbnail size
        updateItemSize();
    }

    /**
     * Splits the screen width, or 45% of it on tablets, into columns after removing both side
     * paddings and the gaps between columns. With screen width 1080 and padding 15, a phone with 3
     * columns gets (1080 - 30 - 30) / 3 = 340, with 4 columns (1080 - 30 - 45) / 4 = 251, and a
     * tablet with 3 columns gets (486 - 30 - 30) / 3 = 142.
     */
    private void updateItemSize() {
        itemSize = SolriniaApplication.isTablet ? 
                (int) (SolriniaApplication.screenWidth * 0.45f - padding * 2 - (columns - 1) * spacing) / columns :
                (int) (SolriniaApplication.screenWidth - padding * 2 - (columns - 1) * spacing) / columns;
        ThumbnailLoader.setThumbSize(itemSize, itemSize);
    }

    /**
     * Changes only the item size; grids already inflated keep the column count they were given.
     */
    public final void useFourColumns() {
        columns = 4;
        updateItemSize();
    }

    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    private FileDayGroup getItemAt(int position) {
        FileDayGroup item = null;
        if (items != null) {
            // Positions past the group count give null.
            if (position < getCount()) {
                item = items.getGroup(position);
            }
        }
        return item;
    }

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (!listenerAttached && parent instanceof AbsListView) {
            // Set before attaching, so the list gets this listener once per adapter.
            listenerAttached = true;
            // Set the onScrollListener of the list to this Adapter class so
            // that this Adapter can
            // respond appropriately to scroll events.
            ((AbsListView) parent).setOnScrollListener(this);
        }

        GroupHolder holder = null;

        if (convertView == null) {
            holder = new GroupHolder(this);
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.grid_list_item, null, false);

            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.grid = (GridView) convertView.findViewById(R.id.gridView);
            // Column count, padding and spacing are applied only when the row is first inflated.
            holder.grid.setNumColumns(columns);
            holder.grid.setPadding(padding, padding, padding, padding);
            holder.grid.setHorizontalSpacing(spacing);
            holder.grid.setVerticalSpacing(spacing);

            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        FileDayGroup group = getItemAt(position);
        if (items != null && group != null) {
            // Each row view keeps one nested adapter and swaps its entries on reuse instead of
            // creating a new one.
            if (holder.adapter == null) {
                holder.adapter = new GridThumbnailAdapter(group.getEntries());
            } else {
                holder.adapter.setItems(group.getEntries());
            }

            // Passed on each bind; setItemSize also updates ThumbnailLoader's size.
            holder.adapter.setItemSize(itemSize, itemSize);
            holder.grid.setAdapter(holder.adapter);
            if (clickListener != null) {
                holder.adapter.setClickListener(clickListener);
            }

            holder.title.setText(DayIndexedFiles.formatDate(group.getTimestamp()));
        }

        if (holder != null && holder.adapter != null) {
            // For visible rows, loadAllThumbnails makes the holders display every thumbnail in
            // full. Visible rows do this only once scrolling is idle. Rows outside the visible
            // range load all thumbnails before any scroll state arrives and afterwards load only
            // the visible ones, showing cached images or placeholders for the rest.
            if (position <= lastVisible && position >= firstVisible) {
                // While scrolling, a visible row keeps whatever mode its nested adapter last had.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    holder.adapter.loadAllThumbnails();
                }
            } else {
                // Before the first scroll state, an off-screen bind also reports the top group,
                // which is null if firstVisible is past the last group.
                if (scrollState == -1) {
                    if (selectListener != null) {
                        selectListener.onItemSelected(getItemAt(firstVisible));
                    }

                    holder.adapter.loadAllThumbnails();
                } else {
                    holder.adapter.loadVisibleThumbnailsOnly();
                }
            }
        }

        return convertView;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Reports only when the top row changes and the list's context is an Activity; the group
        // passed is null past the end.
        if (firstVisible != firstVisibleItem) {
            Context context = view.getContext();
            if (context instanceof Activity) {
                if (selectListener != null) {
                    selectListener.onItemSelected(getItemAt(firstVisibleItem));
                }
            }  
        }      
        firstVisible = firstVisibleItem;
        // For first item 2 with 3 visible, rows 2 to 4 count as visible.
        lastVisible = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int newState) {
        scrollState = newState;
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Rebinds all rows so visible ones switch to loading every thumbnail once scrolling
            // stops.
            notifyDataSetChanged();
        }
    }

}
