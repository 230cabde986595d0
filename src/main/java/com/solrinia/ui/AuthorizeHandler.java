/*
 * Shows or hides the shared progress popup for AuthorizeTask. Code 2, sent when that task starts,
 * shows the authenticating message; code 1, sent when it ends, hides it. Other codes are ignored.
 */
package com.solrinia.ui;

import android.os.Handler;
import android.os.Message;

import com.solrinia.R;
import com.solrinia.view.MessagePopup;

final class AuthorizeHandler extends Handler {
    final AuthorizeActivity authorizeActivity;

    AuthorizeHandler(AuthorizeActivity activity) {
        super();
        authorizeActivity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1) {
            MessagePopup.getInstance().hide();
        }
        else {
            if (message.what == 2) {
                MessagePopup.getInstance().showMessage(R.string.msg_authenticating);
            }
        }
    }
}
