/*
 * Dispatches SharedFolderFragment's UI messages on the handler's thread. The codes refresh the
 * folder list, open a folder, change the sort order, or open child screens 627, 628 and 629 with
 * this fragment as parent. Codes not listed are ignored.
 */
package com.solrinia.ui;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.solrinia.fsync.Folder;
import com.solrinia.view.MessagePopup;

final class SharedFolderHandler extends Handler {

    final SharedFolderFragment fragment;

    SharedFolderHandler(SharedFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 10087:
            MessagePopup.getInstance().hide();
            fragment.reloadFolders();
            break;
        case 10091: {
            // Without a JSONObject payload, 10091, 10098 and 10103 do nothing.
            if (msg.obj instanceof JSONObject)
                fragment.menuActivity.showFragmentWithParent(627,
                        (JSONObject) msg.obj, fragment);
            break;
        }
        case 10092: {
            // The cast is unchecked: a payload that is not a Folder throws ClassCastException,
            // while null passes straight to openFolder.
            Folder folder = (Folder) msg.obj;
            SharedFolderFragment.openFolder(fragment, folder);
            break;
        }
        case 10098: {
            if (msg.obj instanceof JSONObject) {
                fragment.menuActivity.showFragmentWithParent(628,
                        (JSONObject) msg.obj, fragment);

            }
            break;
        }
        case 10103: {
            if (msg.obj instanceof JSONObject) {
                fragment.menuActivity.showFragmentWithParent(629,
                        (JSONObject) msg.obj, fragment);
            }
            break;
        }
        case 10123: {
            if (msg.obj instanceof String) {
                fragment.sortOrder = (String) msg.obj;
            }
            // The list reloads even when the payload is not a String, and in that case the
            // previous sortOrder is kept.
            fragment.reloadFolders();
            break;
        }
        default:
            break;
        }
    }

}
