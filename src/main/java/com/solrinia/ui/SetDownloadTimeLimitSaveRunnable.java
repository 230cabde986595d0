/*
 * Saves the fragment's timeLimit as the link's download count. It reports start, success and
 * failure through message codes on the fragment's handlers, and shows a toast on failure.
 */
package com.solrinia.ui;

import com.solrinia.utils.AppUtils;
import com.solrinia.utils.ToastUtils;

/**
 * The Class SetDownloadTimeLimitSaveRunnable.
 */
final class SetDownloadTimeLimitSaveRunnable implements Runnable {

    final SetDownloadTimeLimitFragment fragment;

    SetDownloadTimeLimitSaveRunnable(
            SetDownloadTimeLimitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // hideSoftInput sits inside the try, so an exception from it also takes the failure path
        // at the end.
        try {
            AppUtils.hideSoftInput(fragment.getActivity(), fragment.limitEdit);
            fragment.getHandler().sendEmptyMessage(10105);
            // A null link skips the save and falls through to -10000.
            if (fragment.getLink() != null) {
                fragment.getLink().setNumDownload(
                        fragment.timeLimit);
                fragment.getHandler().obtainMessage(
                        10088, fragment.getLink()).sendToTarget();
                // In this runnable, 10088 with the link is sent before 10125.
                fragment.handler.sendEmptyMessage(10125);
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        fragment.getHandler().sendEmptyMessage(-10000);
        ToastUtils.showToast("failed");
    }
}
