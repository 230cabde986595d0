/*
 * Sizes the grid's columns once, after layout, from the measured grid width and the fragment's
 * thumbnail width and spacing.
 */
package com.solrinia.ui;

import android.view.ViewTreeObserver;
import android.widget.GridView;

/**
 * @ClassName: ImageGridLayoutListener
 */
final class ImageGridLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    
    ImageGridLayoutListener(final ImageGridFragment fragment,final GridView gridView){
        this.fragment = fragment;
        this.gridView = gridView;
    }
    
    private final ImageGridFragment fragment;
    private final GridView gridView;

    @Override
    public final void onGlobalLayout() {
        // Pass the column count and item height to the adapter, based on
        // the width of the grid
        if(fragment.adapter != null && fragment.adapter.getColumnCount() == 0){
            // Example: width 720, thumbWidth 100 and spacing 8 give 720 / 108 = 6 columns and a
            // column width of 720 / 6 - 8 = 112, which becomes the square cell height.
            final int numColumns = (int) Math.floor(gridView.getWidth() / (fragment.thumbWidth + fragment.spacing));
            // A grid narrower than one column gives 0 and stays unsized until a later layout pass.
            if(numColumns > 0){
                final int columnWidth = (gridView.getWidth() / numColumns) - fragment.spacing;
                fragment.adapter.setColumnCount(numColumns);
                fragment.adapter.setItemHeight(columnWidth);
            }
        }
    }
}
