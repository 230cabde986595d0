/*
 * Handles public-link results for PublicLinkFragment. Code 10088 delivers a created Link, and
 * 10105 shows the copied-to-clipboard notice. The code equal to fragment.fromFragment signals
 * removal. Code -10000 reports a network failure.
 */
package com.solrinia.ui;

import android.os.Handler;
import android.os.Message;

import com.solrinia.R;
import com.solrinia.filemenu.BroadcastHelper;
import com.solrinia.fsync.Link;
import com.solrinia.utils.ToastUtils;
import com.solrinia.view.MessagePopup;

final class PublicLinkHandler extends Handler {

    final PublicLinkFragment fragment;

    PublicLinkHandler(PublicLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {

        try {
            if (msg.what == 10088) {
                MessagePopup.getInstance().hide();
                // If obj is missing or not a Link, the previous fragment.link is kept, but the
                // protection label is still refreshed below.
                if (msg.obj == null || !(msg.obj instanceof Link)) {

                    ToastUtils.showToast(R.string.not_create_link);
                } else {
                    fragment.link = (Link)msg.obj;
                    if (fragment.link != null) {
                        fragment.linkUrlText.setText(fragment.link.getUrl());
                    }
                }
                fragment.updateProtectTypeLabel();
            } else if (msg.what == 10105) {
                MessagePopup.getInstance().showMessage(
                        R.string.protect_link_and_link_was_copied_to_clipboard);
            } else if (msg.what == fragment.fromFragment) {
                fragment.onLinkRemoved();
                // After removal, a broadcast asks listeners to refresh syncable items.
                BroadcastHelper.sendBroadcast("task_action_fresh_syncable");
            } else if (msg.what == -10000) {
                MessagePopup.getInstance().hide();
                ToastUtils.showToast(R.string.None_network);
            }
        } catch (Exception e) {
            // Any failure while updating views is logged and dropped.
            e.printStackTrace();
        }
    }
}
