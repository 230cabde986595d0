/*
 * Handles login-related result codes for the OAuth success fragment. Every message first hides the
 * shared MessagePopup. Code 2400 opens the main activity, and 2500 starts a background LoginTask
 * with the registered email and password. Every other listed code shows a toast, and any unlisted
 * code does nothing beyond hiding the popup.
 */
package com.solrinia.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.solrinia.task.LoginTask;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.utils.ToastUtils;
import com.solrinia.view.MessagePopup;

final class OAuthMessageHandler extends Handler {
    final OAuthSuccessedFragment fragment;

    OAuthMessageHandler(OAuthSuccessedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Hiding before the switch clears the progress popup on every outcome; 2500 shows a new
        // one right after.
        MessagePopup.getInstance().hide();
        switch (msg.what) {
            case 2400:
                fragment.startMainActivity();
                break;
            case 2500:
                MessagePopup.getInstance().showMessage(2131427660);
                // For 2500, obj must be a Bundle; if either reg_email or passwd is missing, no
                // login starts and the popup stays up.
                final Bundle data = (Bundle)msg.obj;
                final String email = data.getString("reg_email");
                final String passwd = data.getString("passwd");
                if (email != null && passwd != null) {
                    JSONObject jo = new JSONObject();
                    jo.put("username", email);
                    jo.put("password", passwd);
                    // The task is given this handler, so its results can come back as messages
                    // handled here.
                    LoginTask task = new LoginTask(this, jo);
                    ThreadPoolManager.getInstance().execute(task);
                }
                break;
            case 2501:
                ToastUtils
                        .showToast(2131427621);
                break;
            case 2502:
                // For 2502 the toast resource id travels in arg1 rather than being fixed.
                ToastUtils.showToast(msg.arg1);
                break;
            case 2402:
                ToastUtils.showToast(2131427469);
                break;
            case 2403:
                ToastUtils.showToast(2131427467);
                break;
            case 2405:
                ToastUtils.showToast(2131427740);
                break;
            // These three codes share one toast message.
            case 2401:
            case 2404:
            case 2503:
                ToastUtils
                        .showToast(2131427470);
                break;
            default:
                break;

        }
    }
}
