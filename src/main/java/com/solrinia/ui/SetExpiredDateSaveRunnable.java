/*
 * Saves the fragment's selectedDate as the link's expiration. It reports start, success and
 * failure through message codes on the fragment's handlers, and shows a toast on failure.
 */
package com.solrinia.ui;

import com.solrinia.YException;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.ToastUtils;

final class SetExpiredDateSaveRunnable implements Runnable {

    final SetExpiredDateFragment fragment;

    SetExpiredDateSaveRunnable(SetExpiredDateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        AppUtils.hideSoftInput(fragment.getActivity(), fragment.expireDateText);
        // The start message and the failure message are sent only when getHandler returns
        // non-null.
        if (fragment.getHandler() != null) {
            fragment.getHandler().sendEmptyMessage(
                    10105);
        }
        try {
            if (fragment.getLink() != null) {
                // selectedDate holds the value that ExpiredDateSetListener wrote when a day was
                // picked.
                fragment.getLink().setExpiration(fragment.selectedDate);
                fragment.handler
                        .sendEmptyMessage(10125);
                fragment.getHandler().obtainMessage(
                        10088, fragment.getLink()).sendToTarget();
                return;
            }

        } catch (YException e) {
            // Only YException is caught. Any other exception leaves run() without the failure
            // message or the toast.
            e.printStackTrace();
        }
        if (fragment.getHandler() != null) {
            fragment.getHandler().sendEmptyMessage(
                    -10000);
        }
        ToastUtils.showToast("failed");
    }
}
