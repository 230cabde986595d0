/*
 * Restores a saved session for AuthorizeActivity. Unless the activity is paused, it first shows a
 * one-time dialog if a remote unbind was flagged. It then reads the stored access token,
 * authenticates it with the application client, and either hands the returned Context to the
 * activity or falls back to page 5.
 */
package com.solrinia.ui;

import com.solrinia.AccessToken;
import com.solrinia.Context;
import com.solrinia.YException;
import com.solrinia.SolriniaApplication;
import com.solrinia.data.UserConfig;
import com.solrinia.db.DatabaseManager;
import com.solrinia.filemenu.DialogHelper;
import com.solrinia.utils.AppUtils;

final class AuthorizeRunnable implements Runnable {
    final AuthorizeActivity activity;

    AuthorizeRunnable(AuthorizeActivity authorizeActivity) {
        this.activity = authorizeActivity;
    }

    @Override
    public final void run() {
        // While the activity is paused neither the dialog nor the login attempt runs.
        if (!this.activity.paused) {
            if (UserConfig.getInstance().getBoolean("key_unbind_by_remote", false)) {
                // The flag is cleared before the dialog is shown, so the notice appears once for
                // each remote unbind.
                UserConfig.getInstance().putBoolean("key_unbind_by_remote", false);
                DialogHelper.createDialog(2131427665, 2131427717, 2131427463, 0, null);
            }
            try {
                String token = DatabaseManager.getInstance().getAccessToken();
                if (token != null) {
                    this.activity.accessToken = AccessToken.importToken(token);
                    Context authenticate = SolriniaApplication.getClient().authenticate(this.activity.accessToken);
                    // Page 5 is the fallback for every case without a usable session: no stored
                    // token, a null authenticate result, or a YException.
                    if (authenticate == null) { this.activity.showPage(5); return; }
                    AuthorizeActivity.onAuthorized(this.activity, authenticate);
                    return;
                }
                this.activity.showPage(5);
            } catch (YException e) {
                e.printStackTrace();
                this.activity.showPage(5);
                if (e.getErrorCode() == YException.ErrorCode.ERR_USER_UNPAID) {
                }
            }
        }
    }
}
