/*
 * Applies a sort order chosen from a menu broadcast to the synced-folder list. Each of the six
 * known actions is saved under "sort_params" and sets sortLabelRes. Afterwards any nonzero
 * sortLabelRes is passed with the fragment's handler to UiHelper.sendSortMessage.
 */
package com.solrinia.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrinia.R;
import com.solrinia.data.UserConfig;
import com.solrinia.filemenu.UiHelper;

final class SortOrderReceiver2 extends BroadcastReceiver {
    final SyncedFolderFragment syncedFolderFragment;

    /**
     * The fragment is held as given, and its fields are read and written directly on each
     * broadcast.
     */
    SortOrderReceiver2(SyncedFolderFragment fragment) {
        super();
        syncedFolderFragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The action string itself is stored, and sortLabelRes takes the matching menu string id.
        // Only name ascending also updates headerText.
        if (action.equals("sort_by_name_ascending")) {
            // Example: action sort_by_name_ascending stores that string, sets sortLabelRes to
            // menu_sort_by_name_ascending and shows that label in headerText; the check below then
            // sends it.
            UserConfig.getInstance().putString("sort_params", "sort_by_name_ascending");
            syncedFolderFragment.sortLabelRes = R.string.menu_sort_by_name_ascending;
            syncedFolderFragment.headerText.setText(R.string.menu_sort_by_name_ascending);
        }
        else {
            if (action.equals("sort_by_name_descending")) {
                UserConfig.getInstance().putString("sort_params", "sort_by_name_descending");
                syncedFolderFragment.sortLabelRes = R.string.menu_sort_by_name_descending;
            }
            else {
                if (action.equals("sort_by_time_ascending")) {
                    UserConfig.getInstance().putString("sort_params", "sort_by_time_ascending");
                    syncedFolderFragment.sortLabelRes = R.string.menu_sort_by_time_ascending;
                }
                else {
                    if (action.equals("sort_by_time_descending")) {
                        UserConfig.getInstance().putString("sort_params", "sort_by_time_descending");
                        syncedFolderFragment.sortLabelRes = R.string.menu_sort_by_time_descending;
                    }
                    else {
                        if (action.equals("sort_by_size_ascending")) {
                            UserConfig.getInstance().putString("sort_params", "sort_by_size_ascending");
                            syncedFolderFragment.sortLabelRes = R.string.menu_sort_by_size_ascending;
                        }
                        else {
                            // The chain checks name, time and size, each ascending before
                            // descending. The first equal action wins, and the rest are skipped.
                            if (action.equals("sort_by_size_descending")) {
                                UserConfig.getInstance().putString("sort_params", "sort_by_size_descending");
                                syncedFolderFragment.sortLabelRes = R.string.menu_sort_by_size_descending;
                            }
                        }
                    }
                }
            }
        }

        // Zero means no sort was ever chosen. An unrecognised action leaves sortLabelRes unchanged,
        // so a previous nonzero sort is sent again.
        if (syncedFolderFragment.sortLabelRes != 0) {
            // getInstance is called before the static sendSortMessage, and the returned instance
            // is not kept.
            UiHelper.getInstance();
            UiHelper.sendSortMessage(syncedFolderFragment.handler, syncedFolderFragment.sortLabelRes);
        }
    }
}
