/*
 * A one-shot pre-draw hook that, once the header is laid out, copies the header panel heights into
 * OverScrollView's fields, works out how many 50 dp rows fit in the list, refreshes the adapter,
 * optionally opens the header to its second level, and then unregisters itself.
 */
package com.solrinia.view;

import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;

import com.solrinia.utils.AppUtils;

final class OverScrollPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final OverScrollView view;
    
    OverScrollPreDrawListener(OverScrollView overscrollview) {
        view = overscrollview;
    }

    @Override
    public final boolean onPreDraw() {
        // 用于设置滑动时候compute func参数使用
        // 第二级高度
        view.secondLevelHeight = view.headerBottomPanel.getHeight();
        int topPX = view.headerTopPanel.getTop();
        int bottomPX = view.headerBottomPanel.getBottom();
        // 总高度
        view.fullHeight = bottomPX - topPX;

        view.viewHeight = view.getHeight();
        // Rows of 50 dp that fit, plus one: a 900 px view with 50 dp equal to 150 px gives 900 /
        // 150 + 1 = 7.
        view.pageCount = view.viewHeight / AppUtils.dpToPx(50.0F) + 1;
        ((BaseAdapter) ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        if (view.restoreHeader) {
            view.header.setHeaderHeight(view.secondLevelHeight);
        }
        // Removing itself means these heights are read once; later pageCount changes come from
        // onSizeChanged. Returning true lets the frame draw.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        
        return true;
    }
}
