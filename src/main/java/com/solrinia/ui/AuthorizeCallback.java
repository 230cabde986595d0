/*
 * Receives the OAuth result. Success hands the Oauth to an AuthorizeTask run on the shared thread
 * pool, so the callback itself returns at once. Failure shows a toast whose text is the fail
 * message with the error string filled in.
 */
package com.solrinia.ui;

import com.solrinia.Oauth;
import com.solrinia.R;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.utils.ToastUtils;
import com.solrinia.utils.oauth.AuthListener;

final class AuthorizeCallback implements AuthListener {
    final AuthorizeActivity authorizeActivity;

    AuthorizeCallback(AuthorizeActivity activity) {
        authorizeActivity = activity;
    }

    @Override
    public final void onSuccess(Oauth oauth) {
        AuthorizeTask task = new AuthorizeTask(this, oauth);
        ThreadPoolManager.getInstance().execute(task);
    }

    @Override
    public final void onFailure(String error) {
        ToastUtils.showToast(this.authorizeActivity.getString(R.string.msg_authenticate_fail, new Object[] { error }));
    }
}
