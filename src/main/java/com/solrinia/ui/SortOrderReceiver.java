package com.solrinia.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrinia.R;
import com.solrinia.data.UserConfig;
import com.solrinia.filemenu.UiHelper;

/**
 * @ClassName: SortOrderReceiver
 */
final class SortOrderReceiver extends BroadcastReceiver {

    SortOrderReceiver(final MyFilesFragment fragment) {
        this.fragment = fragment;
    }

    private final MyFilesFragment fragment;

    @Override
    public final void onReceive(Context context, Intent intent) {
        // getAction must not be null. An unknown action leaves pendingCount as it was.
        final String intentAction = intent.getAction();
        // Each branch saves its action under "sort_params" and puts the matching menu string id
        // into pendingCount. Only name ascending also sets the empty text.
        if (intentAction.equals("sort_by_name_ascending")) {
            UserConfig.getInstance().putString("sort_params", "sort_by_name_ascending");
            fragment.pendingCount = R.string.menu_sort_by_name_asc;
            fragment.emptyText.setText(R.string.menu_sort_by_name_asc);
        } else if (intentAction.equals("sort_by_name_descending")) {
            UserConfig.getInstance().putString("sort_params", "sort_by_name_descending");
            fragment.pendingCount = R.string.menu_sort_by_name_desc;
        } else if (intentAction.equals("sort_by_time_ascending")) {
            UserConfig.getInstance().putString("sort_params", "sort_by_time_ascending");
            fragment.pendingCount = R.string.menu_sort_by_time_asc;
        } else if (intentAction.equals("sort_by_time_descending")) {
            UserConfig.getInstance().putString("sort_params", "sort_by_time_descending");
            fragment.pendingCount = R.string.menu_sort_by_time_desc;
        } else if (intentAction.equals("sort_by_size_ascending")) {
            UserConfig.getInstance().putString("sort_params", "sort_by_size_ascending");
            fragment.pendingCount = R.string.menu_sort_by_size_asc;
        } else if (intentAction.equals("sort_by_size_descending")) {
            UserConfig.getInstance().putString("sort_params", "sort_by_size_descending");
            fragment.pendingCount = R.string.menu_sort_by_size_desc;
        }
        // pendingCount holds a string resource id, and 0 means no sort was chosen, so nothing is
        // sent. It is never reset, so an unknown action resends the last choice.
        if (0 != fragment.pendingCount) {
            UiHelper.getInstance().sendSortMessage(fragment.handler, fragment.pendingCount);
        }
    }
}
