/*
 * Background job that unbinds one Oauth from the sync context, then sends message 2 carrying that
 * Oauth so the handler unchecks its box, or sends 4 on any exception.
 */
package com.solrinia.ui;

import android.os.Message;

import com.solrinia.Oauth;
import com.solrinia.SolriniaApplication;

final class SnsUnbindTask implements Runnable {
    final SNSFragment fragment;
    private final Oauth oauth;

    SnsUnbindTask(SNSFragment fragment, Oauth oauth) {
        this.fragment = fragment;
        this.oauth = oauth;
    }

    @Override
    public final void run() {
        try {
            SolriniaApplication.syncContext.unbindAccountObject(oauth);
            Message message = Message.obtain();
            message.obj = oauth;
            message.what = 2;
            fragment.handler.sendMessage(message);
        } catch (Exception e) {
            // The failure message carries no Oauth and the exception is not logged; the handler
            // only hides the popup.
            fragment.handler.sendEmptyMessage(4);
        }
    }
}
