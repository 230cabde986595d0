/*
 * Caches the text view of one sort option row for SortOptionAdapter's view recycling.
 */
package com.solrinia.adapter;

import android.widget.TextView;

public final class SortOptionHolder {
    final SortOptionAdapter adapter;

    public TextView textView = null;

    public SortOptionHolder(SortOptionAdapter adapter) {
        this.adapter = adapter;
    }

}
