/*
 * Backs the image grid with one square thumbnail view per FileItem, loading each thumbnail through
 * the fragment's image loader. ImageGridLayoutListener supplies the column count and cell height
 * once the grid has a width. Until setItemHeight runs, cells use MATCH_PARENT height. Views are
 * recycled, and their layout params are replaced whenever the cell height no longer matches.
 */
package com.solrinia.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solrinia.data.FileItem;
import com.solrinia.utils.image.RecyclingImageView;

import java.util.ArrayList;

/**
 * The main adapter that backs the GridView.
 */
public final class ImageGridAdapter extends BaseAdapter {
    
    public ImageGridAdapter(final ImageGridFragment fragment, final Context context, ArrayList list) {
        super();
        this.fragment = fragment;
        this.context = context;
        layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        items = list;
    }

    private final Context context;
    private int itemHeight = 0;
    private int columnCount = 0;
    private ArrayList items = null;
    private AbsListView.LayoutParams layoutParams = null;
    /**
     * The fragment's imageLoader is told the cell height and fills every cell.
     */
    final ImageGridFragment fragment;

    public final int getColumnCount() {
        return columnCount;
    }

    // Set the height of the items in the GridView. We set the height to the same
    // as the column width
    public final void setItemHeight(int height) {
        // A repeated call with the same height does nothing, avoiding another relayout of the
        // grid.
        if (height == itemHeight) {
            return;
        }
        itemHeight = height;
        // A fresh params object carries the new height, so recycled views still holding the old
        // one fail the height check in getView and get this one. The loader gets the same height,
        // and all cells are redrawn.
        layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
        fragment.imageLoader.setImageHeight(height);
        notifyDataSetChanged();
    }

    public final void setColumnCount(int numColumns) {
        columnCount = numColumns;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup container) {
        ImageView imageView;
        if (convertView == null) { // if it's not recycled, instantiate and initialize
            imageView = new RecyclingImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(layoutParams);
        } else { // Otherwise re-use the converted view
            imageView = (ImageView) convertView;
        }

        // Check the height matches our calculated column width
        if (imageView.getLayoutParams().height != itemHeight) {
            imageView.setLayoutParams(layoutParams);
        }
        
        // The cast assumes every entry is a FileItem. The size check skips loading for a position
        // past the end of the list.
        if(null != items && items.size() > position){
            final FileItem item = (FileItem) items.get(position);
            String thumbnailPath = item.getThumbnail();
            Log.i("ImageGridFragment", "thumbnailPath-->" + thumbnailPath);
            fragment.imageLoader.loadImage(thumbnailPath, imageView);
        }
        
        return imageView;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

}
