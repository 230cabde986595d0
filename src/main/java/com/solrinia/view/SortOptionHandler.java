/*
 * A Handler that receives a chosen sort option as a string resource id under the key optionStr,
 * shows it on the header's sort label, sends the matching sort action name through BroadcastHelper
 * and closes the sort popup. The no-argument constructor binds it to the looper of the thread that
 * creates the header.
 */
package com.solrinia.view;

import android.os.Handler;
import android.os.Message;

import com.solrinia.R;
import com.solrinia.filemenu.BroadcastHelper;

final class SortOptionHandler extends Handler {
    final YListViewHeader header;
    
    SortOptionHandler(YListViewHeader listviewheader) {
        super();
        header = listviewheader;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message != null) {
            int optionStr = message.getData().getInt("optionStr");
            header.sortLabel.setText(optionStr);
            // An id that matches none of these branches still updates the label but sends no
            // broadcast.
            if (optionStr == R.string.sortby_name_ascending) {
                BroadcastHelper.sendBroadcast("sort_by_name_ascending");
            } else if (optionStr == R.string.sortby_reverse_name) {
                BroadcastHelper.sendBroadcast("sort_by_name_descending");
            } else if (optionStr == R.string.sortby_time_ascending) {
                BroadcastHelper.sendBroadcast("sort_by_time_ascending");
            } else if (optionStr == R.string.sortby_time_descending) {
                BroadcastHelper.sendBroadcast("sort_by_time_descending");
            } else if (optionStr == R.string.sortby_size_ascending) {
                BroadcastHelper.sendBroadcast("sort_by_size_ascending");
            } else if (optionStr == R.string.sortby_size_descending) {
                BroadcastHelper.sendBroadcast("sort_by_size_descending");
            }
        }
        // Runs for a null message too, so the popup closes after any message.
        header.sortPopup.dismiss();
    }
}
