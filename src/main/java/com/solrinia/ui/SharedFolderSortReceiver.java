/*
 * Applies a broadcast sort choice to the shared-folder list. Each of the six recognised actions is
 * saved under sort_params and picks its matching string resource, and UiHelper passes that
 * resource on to the fragment's handler.
 */
package com.solrinia.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrinia.R;
import com.solrinia.data.UserConfig;
import com.solrinia.filemenu.UiHelper;

final class SharedFolderSortReceiver extends BroadcastReceiver {

    final SharedFolderFragment fragment;

    SharedFolderSortReceiver(SharedFolderFragment fragment){
        this.fragment = fragment;
    }

    /**
     * Stores the chosen sort key in UserConfig, records a matching resource id in sortLabelRes,
     * and sends that id to the fragment's handler.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // getAction must return non-null, since equals is called on the result directly.
        String action = intent.getAction();
        // Each action string is both the saved value and the name of its label resource. For
        // example, sort_by_time_descending stores that same text and sets sortLabelRes to
        // R.string.sort_by_time_descending.
        if (action.equals("sort_by_name_ascending")) {
            UserConfig.getInstance().putString("sort_params",
                    "sort_by_name_ascending");
            fragment.sortLabelRes = R.string.sort_by_name_ascending;
            fragment.sortLabel.setText(R.string.sort_by_name_ascending);
        } else if (action.equals("sort_by_name_descending")) {
            UserConfig.getInstance().putString("sort_params",
                    "sort_by_name_descending");
            fragment.sortLabelRes = R.string.sort_by_name_descending;
        } else if (action.equals("sort_by_time_ascending")) {
            UserConfig.getInstance().putString("sort_params",
                    "sort_by_time_ascending");
            fragment.sortLabelRes = R.string.sort_by_time_ascending;
        } else if (action.equals("sort_by_time_descending")) {
            UserConfig.getInstance().putString("sort_params",
                    "sort_by_time_descending");
            fragment.sortLabelRes = R.string.sort_by_time_descending;
        } else if (action.equals("sort_by_size_ascending")) {
            UserConfig.getInstance().putString("sort_params",
                    "sort_by_size_ascending");
            fragment.sortLabelRes = R.string.sort_by_size_ascending;
        } else if (action.equals("sort_by_size_descending")) {
            UserConfig.getInstance().putString("sort_params",
                    "sort_by_size_descending");
            fragment.sortLabelRes = R.string.sort_by_size_descending;
        }
        // sortLabelRes is not reset here, so an unrecognised action resends the last chosen sort.
        // A zero sortLabelRes sends nothing.
        if (fragment.sortLabelRes != 0) {
            // What reaches the handler is the resource id, not the sort_params text.
            UiHelper.getInstance().sendSortMessage(fragment.handler, fragment.sortLabelRes);
        }
    }

}
