/*
 * Caches the time and message text views of one join-request row, letting JoinRequestAdapter
 * rebind recycled rows without looking them up again.
 */
package com.solrinia.adapter;

import android.widget.TextView;

/**
 * <p>
 * JoinRequestHolder
 * </p>
 *
 */
public final class JoinRequestHolder {
    final JoinRequestAdapter adapter;
    public TextView timeView = null;
    public TextView messageView = null; 

    public JoinRequestHolder(JoinRequestAdapter adapter) {
        this.adapter = adapter;
    }

}
