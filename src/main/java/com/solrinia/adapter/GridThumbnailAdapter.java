package com.solrinia.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrinia.R;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.ThumbnailLoader;

/**
 * Thumbnails for one day group, nested in a GroupGridAdapter row.
 */
public final class GridThumbnailAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

    private SparseArray items;
    private boolean listenerAttached = false;
    private int firstVisible = 0; // The index of the first visible item in the GridView
    /**
     * With firstVisible at 0, no position counts as visible until onScroll first runs.
     */
    private int lastVisible = -1; // The index of the last visible item in the GridView

    /**
     * True while rows outside the visible range show only a cached image or a placeholder. Set
     * through loadAllThumbnails and loadVisibleThumbnailsOnly, which GroupGridAdapter calls on
     * each bind.
     */
    private boolean offscreenCachedOnly = true;
    private int itemWidth = 200;
    private int itemHeight = 200;
    private View.OnClickListener clickListener;

    public GridThumbnailAdapter(SparseArray items) {
        this.items = items;
        listenerAttached = false;
    }

    public final void loadAllThumbnails() {
        offscreenCachedOnly = false;
    }

    public final void loadVisibleThumbnailsOnly() {
        offscreenCachedOnly = true;
    }

    /**
     * Also sets ThumbnailLoader's size through a static call, which affects every caller.
     */
    public final void setItemSize(int width, int height) {
        itemWidth = width;
        itemHeight = height;
        ThumbnailLoader.setThumbSize(width, height);
    }

    public final void setItems(SparseArray items) {
        this.items = items;
    }

    public final void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int position) {
        // SparseArray.get looks up by key, not by index. Keys must run from 0 to size-1, or rows
        // come back null.
        return items == null ? null : items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (!listenerAttached && parent instanceof GridView) {
            // Set the onScrollListener of the GridView to this Adapter class so that this Adapter can
            // respond appropriately to scroll events.
            ((GridView) parent).setOnScrollListener(this);
        }

        GridItemHolder holder = null;

        if (convertView == null) {
            holder = new GridItemHolder(this);
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_thumbnail_item,
                    null, false);
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.grid_thumbnail);
            // The size applies only to newly inflated cells. Recycled cells keep the size they
            // were built with.
            holder.thumbnail.setLayoutParams(new RelativeLayout.LayoutParams(itemWidth, itemHeight));
            convertView.setTag(holder);
        } else {
            holder = (GridItemHolder) convertView.getTag();
        }

        if (holder != null) {
            holder.item = getItem(position);
            holder.thumbnail.setTag(holder.item);

            if (clickListener != null) {
                holder.thumbnail.setOnClickListener(clickListener);
            }

            if (holder != null) {
                // Visible rows pass false, which makes GridItemHolder call display. Other rows
                // pass offscreenCachedOnly, where true shows only a cached image or a placeholder.
                if (position <= lastVisible && position >= firstVisible) {
                    holder.bindThumbnail(false);
                } else {
                    holder.bindThumbnail(offscreenCachedOnly);
                }
            }
        }

        return convertView;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        firstVisible = firstVisibleItem;
        // Example: first item 4 with 6 visible gives lastVisible 9.
        lastVisible = firstVisibleItem + visibleItemCount - 1;
    }

    /**
     * Only logs the new state.
     */
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        String dbg = "!!!!!!!!!!!!!!!!!!!!!!!!!!!!onScrollStateChanged scrollState=" + scrollState;
        AppUtils.logDebug("Grid----------------" +
                toString() + "----------------" +
                dbg);
    }

}
