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
    /**
     * Toggles a row between a sort order and its reverse. It then reports to the adapter's handler
     * the order that was showing before the click.
     */
    final SortOptionAdapter adapter;

    private final int position;

    private final TextView textView;

    SortOptionClickListener(final SortOptionAdapter adapter, final int position, final TextView textView) {
        this.adapter = adapter;
        this.position = position;
        this.textView = textView;
    }

    @Override
    public final void onClick(View view) {
        // Stays 0 when the position is above 2 or the current id matches neither of its pair. A
        // message is still sent, carrying 0.
        int optionStr = 0;
        // Row positions are fixed: 0 for name, 1 for time, 2 for size.
        if (position == 0) {
            if (((Integer) adapter.options.get(position)).intValue() == R.string.txt_menu_filter_by_name) {
                textView.setText(R.string.txt_menu_filter_by_name_reverse);
                adapter.options.set(position, R.string.txt_menu_filter_by_name_reverse);
                // The reported value is the order the user tapped. The row now offers the opposite
                // order for the next tap.
                optionStr = R.string.txt_menu_filter_by_name;
            } else if (((Integer) adapter.options.get(position)).intValue() == R.string.txt_menu_filter_by_name_reverse) {
                textView.setText(R.string.txt_menu_filter_by_name);
                adapter.options.set(position, R.string.txt_menu_filter_by_name);
                optionStr = R.string.txt_menu_filter_by_name_reverse;
            }
        } else if (position == 1) {
            if (((Integer) adapter.options.get(position)).intValue() == R.string.txt_menu_filter_by_time_middle) {
                textView.setText(R.string.txt_menu_filter_by_time_middle_refverse);
                adapter.options.set(position, R.string.txt_menu_filter_by_time_middle_refverse);
                optionStr = R.string.txt_menu_filter_by_time_middle;
            } else if (((Integer) adapter.options.get(position)).intValue() == R.string.txt_menu_filter_by_time_middle_refverse) {
                textView.setText(R.string.txt_menu_filter_by_time_middle);
                adapter.options.set(position, R.string.txt_menu_filter_by_time_middle);
                optionStr = R.string.txt_menu_filter_by_time_middle_refverse;
            }
        } else if (position == 2) {
            if (((Integer) adapter.options.get(position)).intValue() == R.string.txt_menu_filter_by_size) {
                textView.setText(R.string.txt_menu_filter_by_size_refverse);
                adapter.options.set(position, R.string.txt_menu_filter_by_size_refverse);
                optionStr = R.string.txt_menu_filter_by_size;
            } else if (((Integer) adapter.options.get(position)).intValue() == R.string.txt_menu_filter_by_size_refverse) {
                optionStr = R.string.txt_menu_filter_by_size_refverse;
                textView.setText(R.string.txt_menu_filter_by_size);
                adapter.options.set(position, R.string.txt_menu_filter_by_size);
            }
        }
        FileLogger.info("SortOptionAdapter", "SortOptionAdapter.optionStr-->" + position);
        // The what code is left at 0. The receiver reads the id from the "optionStr" bundle entry.
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putInt("optionStr", optionStr);
        message.setData(bundle);
        adapter.handler.sendMessage(message);

    }
}
