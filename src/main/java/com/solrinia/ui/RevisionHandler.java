/*
 * Reacts to revision job results. Code 1 means the revert succeeded, and it goes back. Codes 2 and
 * 4 refresh the view. Code 3 means the revert failed, and it shows a toast before refreshing.
 */
package com.solrinia.ui;

import android.os.Handler;
import android.os.Message;

import com.solrinia.R;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.ToastUtils;

final class RevisionHandler extends Handler {
    final RevisionFragmet fragment;

    RevisionHandler(RevisionFragmet fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            if (msg.what == 1) {

                fragment.onBackPressed();
            } else if (msg.what == 3 || msg.what == 4) {

                if (msg.what == 3) {
                    // The toast joins the not-restored and no-network strings into one message.
                    ToastUtils.showToast(new StringBuilder(String.valueOf(AppUtils.getResString(R.string.not_restore))).append(AppUtils.getResString(R.string.None_network)).toString());
                }
                fragment.updateView();
            } else if (msg.what == 2) {
                fragment.updateView();
            }
        } catch (Exception e) {
            // Failures while updating views are logged and ignored.
            e.printStackTrace();
        }
    }
}
