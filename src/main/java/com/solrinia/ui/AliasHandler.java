package com.solrinia.ui;

import android.os.Handler;
import android.os.Message;

import com.solrinia.filemenu.SyncErrorHandler;
import com.solrinia.view.MessagePopup;

final class AliasHandler extends Handler {
    final AliasFragment aliasFragment;

    AliasHandler(AliasFragment fragment) {
        super();
        aliasFragment = fragment;
    }

    @Override
    public final void handleMessage(Message message) {
        try {
            // The progress popup is hidden for every message, before dispatch.
            MessagePopup.getInstance().hide();
            // 3 and 10107 rebind listeners. 2 follows a saved alias and closes the page as its back
            // button does. 1 follows a failed save.
            if (message.what == 3 || message.what == 10107) {
                aliasFragment.bindListeners();
            }
            else if (message.what == 2) {
                aliasFragment.onClick(aliasFragment.cancelButton);
            }
            else if (message.what == 1) {
                SyncErrorHandler.showSyncError(null, null);
            }
        }
        catch (Exception e) {
            // Any exception is printed and dropped.
            e.printStackTrace();
        }
    }
}
