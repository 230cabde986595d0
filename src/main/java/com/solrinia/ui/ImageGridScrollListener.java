/*
 * Pauses the fragment's image loader while the grid flings and resumes it on any other scroll
 * state. Loading therefore restarts once the fling settles or touch scrolling begins.
 */
package com.solrinia.ui;

import android.widget.AbsListView;

/**
 * @ClassName: ImageGridScrollListener
 */
final class ImageGridScrollListener implements AbsListView.OnScrollListener {

    ImageGridScrollListener(final ImageGridFragment fragment){
        this.fragment = fragment;
    }
    
    private final ImageGridFragment fragment;
    
    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        //Pause fetcher to ensure smoother scrolling when flinging
        if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)) {
            fragment.imageLoader.setPauseWork(true);
        } else {
            fragment.imageLoader.setPauseWork(false);
        }
    }
    
    /**
     * Only scroll state changes matter here, so positions are ignored.
     */
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    }
}
