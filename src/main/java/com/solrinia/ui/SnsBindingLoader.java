/*
 * Background job that lists the bound accounts into fragment.oauthAccounts and sends one message 1
 * per account, so each matching checkbox gets checked. Any exception, including a null list, sends
 * 4 instead.
 */
package com.solrinia.ui;

import android.os.Message;

import com.solrinia.Oauth;
import com.solrinia.SolriniaApplication;

final class SnsBindingLoader implements Runnable {
    final SNSFragment fragment;

    SnsBindingLoader(SNSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        try {
            fragment.oauthAccounts = SolriniaApplication.syncContext
                    .listBinding();
            for (Oauth oauth : fragment.oauthAccounts) {
                // No target is set here; sendMessage sets it to the fragment's handler.
                Message message = Message.obtain();
                message.obj = oauth;
                message.what = 1;
                fragment.handler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment.handler.sendEmptyMessage(4);
        }
    }
}
