package com.solrinia.ui;

import com.solrinia.utils.AppUtils;
import com.solrinia.utils.ToastUtils;

/**
 * The Class SetAccessPasswordRunnable.
 */
final class SetAccessPasswordRunnable implements Runnable {

    final SetAccessPasswordFragment fragment;

    SetAccessPasswordRunnable(SetAccessPasswordFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Hides the keyboard and sends 10105 first. On success it sends 10125 to fragment.handler and then
     * 10088; otherwise it sends -10000 and shows a "failed" toast.
     */
    @Override
    public void run() {
        AppUtils.hideSoftInput(fragment.getActivity(), fragment.passwordEdit);
        fragment.getHandler().sendEmptyMessage(10105);
        try {
            if (fragment.getLink() != null) {
                fragment.getLink().setPassword(
                        fragment.passwordEdit.getText().toString());
                fragment.handler
                        .sendEmptyMessage(10125);
                fragment.getHandler().obtainMessage(
                        10088, fragment.getLink()).sendToTarget();
                // Returning here skips the failure path below. A null settings object or any
                // exception falls through to it.
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        fragment.getHandler().sendEmptyMessage(-10000);
        ToastUtils.showToast("failed");
    }
}
