/*
 * Handler for SNSFragment account binding that only acts while the fragment is attached. Codes 1
 * and 2 hide the popup and set the matching provider's checkbox to bound or unbound. Code 3 shows
 * the binding popup, and code 4 hides it.
 */
package com.solrinia.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.CheckBox;

import com.solrinia.Oauth;
import com.solrinia.R;
import com.solrinia.view.MessagePopup;

final class SnsBindHandler extends Handler {
    final SNSFragment fragment;

    SnsBindHandler(SNSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            if (!fragment.isDetached()) {

                // 1: bound, 2: unbound, 3: binding in progress, 4: failed
                if (msg.what == 1
                        || msg.what == 2) {
                    MessagePopup.getInstance().hide();
                    // For codes 1 and 2, obj must be an Oauth; a null obj throws here and is
                    // logged below.
                    Oauth oauth = (Oauth) msg.obj;

                    CheckBox accountCheckBox = null;
                    // A provider other than douban, sina or qq changes no checkbox, but the popup
                    // is still hidden.
                    if (oauth.getProvider().equals("douban")) {
                        accountCheckBox = fragment.doubanCheckBox;
                    } else if (oauth.getProvider().equals("sina")) {
                        accountCheckBox = fragment.sinaCheckBox;
                    } else if (oauth.getProvider().equals("qq")) {
                        accountCheckBox = fragment.qqCheckBox;
                    }

                    if (accountCheckBox != null) {
                        // The box is checked for 1 and unchecked for 2, and the Oauth is stored
                        // under tagKey so a later unbind can find it.
                        accountCheckBox
                                .setChecked((msg.what == 1));
                        accountCheckBox.setTag(fragment.tagKey, oauth);
                    }
                } else if (msg.what == 3) {
                    MessagePopup.getInstance().showMessage(
                            R.string.binding_account);
                } else if (msg.what == 4) {
                    MessagePopup.getInstance().hide();
                }
            }
        } catch (Exception e) {
            // Errors such as a missing Oauth are logged and the message is dropped.
            e.printStackTrace();
        }
    }
}
