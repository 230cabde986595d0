package com.solrinia.ui;

import com.alibaba.fastjson.JSONObject;
import com.solrinia.Context;
import com.solrinia.Oauth;
import com.solrinia.R;
import com.solrinia.YException;
import com.solrinia.SolriniaApplication;
import com.solrinia.filemenu.DialogHelper;

final class AuthorizeTask implements Runnable {
    final AuthorizeCallback callback;
    private final Oauth oauth;

    AuthorizeTask(AuthorizeCallback callback, Oauth oauth) {
        this.callback = callback;
        this.oauth = oauth;
    }

    @Override
    public final void run() {
        // Shows the popup first. Message 1 at the end hides it on every path, because the catch
        // does not return.
        callback.authorizeActivity.handler.sendEmptyMessage(2);
        try {
            Context context = SolriniaApplication.getClient().authenticate(this.oauth, null, null, null);
            // A null context ends the task with only the popup hidden.
            if (context != null) {
                AuthorizeActivity.onAuthorized(this.callback.authorizeActivity, context);
            }
        }
        catch (YException e) {
            e.printStackTrace();
            // An unpaid account gets an upgrade dialog. Any other YException opens the signup page
            // in the browser.
            if (e.getErrorCode().equals(YException.ErrorCode.ERR_USER_UNPAID)) {
                new JSONObject().put("KEY_BROWSER_URL", "http://web1.cloud-drive.example/account/upgrade");
                DialogHelper.createDialog(R.string.msg_user_unpaid_title, R.string.msg_user_unpaid_msg, R.string.btn_upgrade, R.string.btn_cancel, new UpgradeDialogClickListener(this));
            }
            else {
                JSONObject browserParams = new JSONObject();

                browserParams.put("KEY_BROWSER_URL", "http://web1.cloud-drive.example/sign#signup");
                this.callback.authorizeActivity.showBrowser(browserParams);
            }
        }

        callback.authorizeActivity.handler.sendEmptyMessage(1);
    }
}
