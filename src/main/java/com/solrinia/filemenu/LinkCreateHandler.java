/*
 * Receives the result of the CreateLinkTask started by the public link menu item. Code 10088 hides
 * the loading popup and posts the owner's unlink request for the same item. Code -10000 hides it
 * and shows a failure toast. Other codes are ignored.
 */
package com.solrinia.filemenu;

import android.os.Handler;
import android.os.Message;

import com.solrinia.R;
import com.solrinia.Syncable;
import com.solrinia.utils.ToastUtils;
import com.solrinia.view.MessagePopup;

final class LinkCreateHandler extends Handler {
    final FileMenuHandler owner;
    private final Syncable syncable;

    LinkCreateHandler(FileMenuHandler owner, Syncable s) {
        this.owner = owner;
        syncable = s;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 10088) {
            MessagePopup.getInstance().hide();
            owner.sendUnlinkRequest(syncable);

        } else if (msg.what == -10000) {
            MessagePopup.getInstance().hide();
            ToastUtils.showToast(R.string.failed);
        }
    }
}
