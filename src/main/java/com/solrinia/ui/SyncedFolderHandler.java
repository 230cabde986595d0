/*
 * Routes synced-folder messages to SyncedFolderFragment. Three codes open a child fragment with
 * the message's JSONObject, but only when obj is one. 10087 hides the popup and reloads, 10092
 * opens the Folder in obj, and 10123 takes a new sort order and reloads. Unknown codes are
 * ignored.
 */
package com.solrinia.ui;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.solrinia.fsync.Folder;
import com.solrinia.view.MessagePopup;

final class SyncedFolderHandler extends Handler {
    final SyncedFolderFragment syncedFolderFragment;

    SyncedFolderHandler(SyncedFolderFragment fragment) {
        super();
        syncedFolderFragment = fragment;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 611: {
                if ((message.obj instanceof JSONObject)) {
                    // Code 611 shows fragment 611, while 10098 and 10103 map to 628 and 629. In
                    // each case this fragment is passed as the parent.
                    syncedFolderFragment.menuActivity.showFragmentWithParent(611, ((JSONObject) message.obj), syncedFolderFragment);
                }
                break;
            }
            case 10087: {
                MessagePopup.getInstance().hide();
                syncedFolderFragment.reloadFolder();
                break;
            }
            case 10092: {
                // obj is cast without a check, so it must be a Folder.
                Folder folder = ((Folder) message.obj);
                syncedFolderFragment.openFolder(folder);
                break;
            }

            case 10098: {
                if ((message.obj instanceof JSONObject)) {
                    syncedFolderFragment.menuActivity.showFragmentWithParent(628, ((JSONObject) message.obj), syncedFolderFragment);
                }
                break;
            }

            case 10103: {
                if ((message.obj instanceof JSONObject)) {
                    syncedFolderFragment.menuActivity.showFragmentWithParent(629, ((JSONObject) message.obj), syncedFolderFragment);
                }
                break;
            }
            case 10123: {
                // A non-String obj keeps the old sortOrder, yet the folder is still reloaded.
                if ((message.obj instanceof String)) {
                    syncedFolderFragment.sortOrder = ((String) message.obj);
                }
                syncedFolderFragment.reloadFolder();
                break;
            }

        }
    }
}
