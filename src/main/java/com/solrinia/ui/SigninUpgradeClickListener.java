/*
 * Handles the upgrade dialog's buttons. The positive button opens a browser view in the host
 * AuthorizeActivity on a fixed address; any other button does nothing.
 */
package com.solrinia.ui;

import android.content.DialogInterface;

import com.alibaba.fastjson.JSONObject;

final class SigninUpgradeClickListener implements
        android.content.DialogInterface.OnClickListener {

    final SigninHandler handler;

    SigninUpgradeClickListener(SigninHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case DialogInterface.BUTTON_POSITIVE: {
            // positive
            JSONObject jsonObject = new JSONObject();
            // The address is passed under KEY_BROWSER_URL. The host activity must be an
            // AuthorizeActivity, or the cast below throws ClassCastException.
            jsonObject.put("KEY_BROWSER_URL", "http://web1.cloudshare.example/account/upgrade");
            ((AuthorizeActivity) handler.fragment.hostActivity).showBrowser(jsonObject);
            break;
        }
        default:
            break;
        }
    }
}
