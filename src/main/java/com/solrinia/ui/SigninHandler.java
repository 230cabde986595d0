/*
 * Reacts to sign-in result codes on the handler's thread. Success moves past the sign-in page,
 * codes 2401 to 2404 show toasts from string resource ids, and 2405 opens a dialog built from four
 * resource ids and answered by SigninUpgradeClickListener.
 */
package com.solrinia.ui;

import android.os.Handler;
import android.os.Message;

import com.solrinia.filemenu.DialogHelper;
import com.solrinia.utils.ToastUtils;
import com.solrinia.view.MessagePopup;

/**
 * The Class SigninHandler.
 */
final class SigninHandler extends Handler {

    final SigninFragment fragment;

    SigninHandler(SigninFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Every code hides the progress popup first. 2400 goes on past the sign-in page, 2401 and 2404
     * show the same toast, and 2405 shows the upgrade dialog.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 2400:
            MessagePopup.getInstance().hide();
            SigninFragment.proceedAfterSignin(fragment);
            break;
        case 2401:
            MessagePopup.getInstance().hide();
            ToastUtils.showToast(2131427470);
            break;
        // 2402 and 2403 each show their own message, which differs from the one that 2401 and 2404
        // share.
        case 2402:
            MessagePopup.getInstance().hide();
            ToastUtils.showToast(2131427469);
            break;
        case 2403:
            MessagePopup.getInstance().hide();
            ToastUtils.showToast(2131427467);
            break;
        case 2404:
            MessagePopup.getInstance().hide();
            ToastUtils.showToast(2131427470);

            break;
        case 2405:// 需要用户升级
            MessagePopup.getInstance().hide();
            // The listener receives this handler and later reaches the fragment's host activity
            // through the handler's fragment field.
            DialogHelper
                    .createDialog(2131427739,
                            2131427740,
                            2131427463,
                            2131427500,
                            new SigninUpgradeClickListener(this));
            break;
        // Unknown codes are ignored and leave the progress popup showing.
        default:
            break;
        }
    }
}
