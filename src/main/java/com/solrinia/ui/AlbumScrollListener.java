/*
 * Forwards list scroll-state changes to two static AlbumFragment hooks: the idle state calls
 * noopAfterLoad and touch scrolling calls noopBeforeLoad. Scroll positions reported by onScroll
 * are ignored.
 */
package com.solrinia.ui;

import android.widget.AbsListView;

final class AlbumScrollListener implements AbsListView.OnScrollListener {
    final AlbumFragment fragment;

    AlbumScrollListener(AlbumFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
            	AlbumFragment.noopAfterLoad();
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            	AlbumFragment.noopBeforeLoad();
                break;
            // Flinging, the one remaining scroll state, triggers neither hook.
            default:
                break;
        }
    }

}
