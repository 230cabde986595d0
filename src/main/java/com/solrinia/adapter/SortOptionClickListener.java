/*
 * Handles a click on one sort option row by flipping that row between its two directions and
 * notifying the adapter's handler. The row's position picks the pair: 0 toggles name order, 1 time
 * order and 2 size order. The new label is written both to the text view and into the adapter's
 * options list, so later binds show it. The label that was showing before the click is sent as the
 * message's "optionStr" value.
 */
package com.solrinia.adapter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.solrinia.R;
import com.solrinia.utils.FileLogger;

/**
 * <p>
 * SortOptionClickListener
 * </p>
 * 
 */

final class SortOptionClickListener implements View.OnClickListener {
    final SortOptionAdapter adapter;

    /**
     * Captured at bind time; it matches the row only while the view stays at that position.
     */
    private final int position;

    private final TextView textView;

    SortOptionClickListener(final SortOptionAdapter adapter, final int position, final TextView textView) {
        this.adapter = adapter;
        this.position = position;
        this.textView = textView;
    }

    @Override
    public final void onClick(View view) {
        // Stays 0 when the position is above 2 or the stored id matches neither label of the pair;
        // a message carrying 0 is still sent.
        int optionStr = 0;
        if (position == 0) {
            if (adapter.options.get(position).intValue() == R.string.sortby_reverse_name) {
                textView.setText(R.string.sortby_name_ascending);
                adapter.options.set(position, R.string.sortby_name_ascending);
                optionStr = R.string.sortby_reverse_name;
            } else if (adapter.options.get(position).intValue() == R.string.sortby_name_ascending) {
                textView.setText(R.string.sortby_reverse_name);
                adapter.options.set(position, R.string.sortby_reverse_name);
                optionStr = R.string.sortby_name_ascending;
            }
        } else if (position == 1) {
            // Example: a time row showing sortby_time_ascending switches to
            // sortby_time_descending, and the message carries sortby_time_ascending.
            if (adapter.options.get(position).intValue() == R.string.sortby_time_ascending) {
                textView.setText(R.string.sortby_time_descending);
                adapter.options.set(position, R.string.sortby_time_descending);
                optionStr = R.string.sortby_time_ascending;
            } else if (adapter.options.get(position).intValue() == R.string.sortby_time_descending) {
                textView.setText(R.string.sortby_time_ascending);
                adapter.options.set(position, R.string.sortby_time_ascending);
                optionStr = R.string.sortby_time_descending;
            }
        } else if (position == 2) {
            if (adapter.options.get(position).intValue() == R.string.sortby_size_ascending) {
                textView.setText(R.string.sortby_size_descending);
                adapter.options.set(position, R.string.sortby_size_descending);
                optionStr = R.string.sortby_size_ascending;
            } else if (adapter.options.get(position).intValue() == R.string.sortby_size_descending) {
                optionStr = R.string.sortby_size_descending;
                textView.setText(R.string.sortby_size_ascending);
                adapter.options.set(position, R.string.sortby_size_ascending);
            }
        }
        FileLogger.info("SortOptionAdapter", "SortOptionAdapter.optionStr-->" + position);
        // what keeps its default of 0, so the receiver can tell clicks apart only by the bundle
        // value.
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putInt("optionStr", optionStr);
        message.setData(bundle);
        // The handler passed to the adapter's constructor receives this message on every click,
        // even when nothing was toggled.
        adapter.handler.sendMessage(message);

    }
}
