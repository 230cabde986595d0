package com.solrinia.util;

import android.view.View;

/**
 * Row callback of the Y file list items: a click, with the index of the button hit.
 */
public interface ItemCallback {
    void onItemClick(View view, int index);
}
