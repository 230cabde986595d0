package com.solrinia.util;

import android.view.View;

/**
 * Row callbacks of the Y list items: a click (with the index of the button hit, for file rows),
 * delete, info, and a swipe that moved the row.
 */
public interface ItemCallback {
    void onItemClick(View view, int index);

    void onItemClick(View view);

    void onItemDelete(View view);

    void onItemInfoClick(View view);

    void onItemScrolled();
}
