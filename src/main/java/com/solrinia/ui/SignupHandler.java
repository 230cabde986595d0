/*
 * Drives the steps after sign-up on the handler's thread. A successful registration starts an
 * automatic login, and a successful login leaves the sign-up page. Each failure code hides the
 * progress popup and shows a toast. Registration codes are in the 2500s and login codes in the
 * 2400s.
 */
package com.solrinia.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.solrinia.R;
import com.solrinia.SolriniaApplication;
import com.solrinia.task.LoginTask;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.utils.FileLogger;
import com.solrinia.utils.ToastUtils;
import com.solrinia.view.MessagePopup;

final class SignupHandler extends Handler {
    final SignupFragment fragment;

    SignupHandler(SignupFragment fragment) {
        this.fragment = fragment;
    }

   /**
    * 2500 follows registration by logging in with the same credentials on a pool thread. LoginTask
    * is given this handler, and 2400 here is treated as login success; 2401-2405 are its failures.
    */
   @Override
   public void handleMessage(Message msg) {
       Bundle bundle;

       switch (msg.what) {

           case 2500:
               MessagePopup.getInstance().hide();
               // The payload must be a Bundle holding reg_email and passwd. If either is missing,
               // no login starts, and since the popup is already hidden, nothing further is shown.
               bundle = (Bundle) msg.obj;
               String description = bundle.getString("reg_email");
               String password = bundle.getString("passwd");
               // The device name sent with the login is the app-wide deviceModel, not text the
               // user typed.
               String deviceName = SolriniaApplication.deviceModel;
               if (description != null && password != null) {
                   JSONObject jsonObject = new JSONObject();
                   jsonObject.put("username", description);
                   jsonObject.put("password", password);
                   jsonObject.put("device_name", deviceName);
                   LoginTask loginTask = new LoginTask(this,
                           jsonObject);
                   FileLogger.info("SignupFragment", "begin login");
                   ThreadPoolManager.getInstance().execute(loginTask);
               }
              break;
           case 2400:
               MessagePopup.getInstance().hide();
               FileLogger.info("SignupFragment", "onlogin");
               SignupFragment.proceedAfterSignup(fragment);
               break;
           case 2501: {
               MessagePopup.getInstance().hide();
               ToastUtils.showToast(R.string.signup_failed);
               break;
           }
           case 2502:
               MessagePopup.getInstance().hide();
               // arg1 is used directly as the toast's string resource id, so whoever sends the
               // message chooses the text.
               ToastUtils.showToast(msg.arg1);
               break;

           // 2402, 2403 and 2405 each get their own message.
           case 2402:
               MessagePopup.getInstance().hide();
               ToastUtils.showToast(R.string.user_not_found);
               break;
           case 2403:
               MessagePopup.getInstance().hide();
               ToastUtils.showToast(R.string.password_invalid);
               break;
           case 2405:
               MessagePopup.getInstance().hide();
               ToastUtils.showToast(R.string.not_paid_yet);
               break;
           // Login codes 2401 and 2404 and registration code 2503 share the failed_connect toast.
           case 2401:
           case 2404:
           case 2503: {
               MessagePopup.getInstance().hide();
               ToastUtils.showToast(R.string.failed_connect);
               break;
           }
           default:
               break;
       }
   }
}
