/*
 * Auth callback for binding a social account. On success it signals progress with 3, binds the
 * Oauth through the sync context and reports 1, or 4 if binding throws, with the Oauth attached.
 * On failure it shows a toast naming the source and sends 4.
 */
package com.solrinia.ui;

import android.os.Message;

import com.solrinia.Oauth;
import com.solrinia.YException;
import com.solrinia.SolriniaApplication;
import com.solrinia.utils.ToastUtils;
import com.solrinia.utils.oauth.AuthListener;

final class SnsBindCallback implements AuthListener {
    final SNSFragment fragment;

    SnsBindCallback(SNSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Oauth oauth) {
        // Message 3 is queued before the result, so the handler shows the binding popup before it
        // handles the outcome.
        fragment.handler.sendEmptyMessage(3);
        // The message is obtained with the handler as its target so that sendToTarget can deliver
        // it.
        Message msg = Message.obtain(fragment.handler);
        msg.obj = oauth;
        try {
            SolriniaApplication.syncContext.bindAccountObject(oauth);
            msg.what = 1;
        } catch (YException e) {
            msg.what = 4;
            e.printStackTrace();
        }
        // Sent on both paths, so the handler always gets a result after the progress message.
        msg.sendToTarget();
    }

    @Override
    public final void onFailure(String from) {

        ToastUtils
                .showToast(new StringBuilder(String.valueOf(from)).append(" error")
                        .toString());
        fragment.handler.sendEmptyMessage(4);
    }
}
