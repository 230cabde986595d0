package com.solrinia.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.solrinia.R;
import com.solrinia.data.UserConfig;
import com.solrinia.filemenu.UiHelper;

/**
 * Turns sort broadcasts into a stored "sort_params" value and a sort message for a file list.
 */
final class SortOrderReceiver extends BroadcastReceiver {

    SortOrderReceiver(final Handler handler) {
        this.handler = handler;
    }

    private final Handler handler;

    private int sortLabelRes = 0;

    @Override
    public final void onReceive(Context context, Intent intent) {
        // getAction must not be null. An unknown action leaves sortLabelRes as it was.
        final String intentAction = intent.getAction();
        // Each branch saves its action under "sort_params" and puts the matching menu string id
        // into sortLabelRes.
        if (intentAction.equals("sort_by_name_ascending")) {
            UserConfig.getInstance().putString("sort_params", "sort_by_name_ascending");
            sortLabelRes = R.string.sort_by_name_ascending;
        } else if (intentAction.equals("sort_by_name_descending")) {
            UserConfig.getInstance().putString("sort_params", "sort_by_name_descending");
            sortLabelRes = R.string.sort_by_name_descending;
        } else if (intentAction.equals("sort_by_time_ascending")) {
            UserConfig.getInstance().putString("sort_params", "sort_by_time_ascending");
            sortLabelRes = R.string.sort_by_time_ascending;
        } else if (intentAction.equals("sort_by_time_descending")) {
            UserConfig.getInstance().putString("sort_params", "sort_by_time_descending");
            sortLabelRes = R.string.sort_by_time_descending;
        } else if (intentAction.equals("sort_by_size_ascending")) {
            UserConfig.getInstance().putString("sort_params", "sort_by_size_ascending");
            sortLabelRes = R.string.sort_by_size_ascending;
        } else if (intentAction.equals("sort_by_size_descending")) {
            UserConfig.getInstance().putString("sort_params", "sort_by_size_descending");
            sortLabelRes = R.string.sort_by_size_descending;
        }
        // sortLabelRes holds a string resource id, and 0 means no sort was chosen, so nothing is
        // sent. It is never reset, so an unknown action resends the last choice.
        if (0 != sortLabelRes) {
            UiHelper.getInstance().sendSortMessage(handler, sortLabelRes);
        }
    }
}
