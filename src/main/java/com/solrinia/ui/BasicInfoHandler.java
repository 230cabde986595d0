/*
 * Handles two message codes for BasicInfoFragment: 10107 refreshes the fragment's alias and -10000
 * shows the "failed" toast, while any other code is ignored.
 */
package com.solrinia.ui;

import android.os.Handler;
import android.os.Message;

import com.solrinia.R;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.ToastUtils;

final class BasicInfoHandler extends Handler {
    final BasicInfoFragment fragment;

    BasicInfoHandler(BasicInfoFragment basicInfoFragment) {
        this.fragment = basicInfoFragment;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 10107) {
            this.fragment.updateAlias();
        } else if (message.what == -10000) {
            ToastUtils.showToast(AppUtils.getResString(R.string.failed));
        }
    }
}
