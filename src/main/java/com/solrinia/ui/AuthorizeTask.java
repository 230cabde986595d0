/*
 * Signs in with an Oauth on a pool thread, bracketed by codes 2 and 1 to AuthorizeHandler so the
 * progress popup shows for the whole call. A returned context goes to
 * AuthorizeActivity.onAuthorized. A YException either opens the upgrade dialog on the UI thread or
 * saves the Oauth and opens page 8.
 */
package com.solrinia.ui;

import com.alibaba.fastjson.JSONObject;
import com.solrinia.Context;
import com.solrinia.Oauth;
import com.solrinia.R;
import com.solrinia.YException;
import com.solrinia.SolriniaApplication;
import com.solrinia.data.UserConfig;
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
        callback.authorizeActivity.handler.sendEmptyMessage(2);
        try {
            Context context = SolriniaApplication.getClient().authenticate(this.oauth, null, null, null);
            // A null context ends the task with no page change; only the popup is hidden.
            if (context != null) {
                AuthorizeActivity.onAuthorized(this.callback.authorizeActivity, context);
            }
        }
        catch (YException e) {
            e.printStackTrace();
            // An unpaid account gets an upgrade dialog. Any other YException keeps the Oauth for
            // LoginTask to bind and opens the register-after-OAuth page (8).
            if (e.getErrorCode().equals(YException.ErrorCode.ERR_USER_UNPAID)) {
                new JSONObject().put("KEY_BROWSER_URL", "http://web1.cloud-drive.example/account/upgrade");
                // A dialog is built on the UI thread, not on the pool's.
                callback.authorizeActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        DialogHelper.createDialog(R.string.msg_user_unpaid_title, R.string.msg_user_unpaid_msg, R.string.btn_upgrade, R.string.btn_cancel, new UpgradeDialogClickListener(AuthorizeTask.this));
                    }
                });
            }
            else {
                UserConfig.saveOauth(this.oauth);
                this.callback.authorizeActivity.showPage(8);
            }
        }

        // This is reached after success, after a null context and after a caught YException, so
        // the popup is hidden in each of those cases.
        callback.authorizeActivity.handler.sendEmptyMessage(1);
    }
}
