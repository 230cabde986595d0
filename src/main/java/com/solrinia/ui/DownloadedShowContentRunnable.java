/*
 * Runnable that applies orientation and switches the DownloadedFragment's menu activity to its
 * content view; it does nothing when the fragment has no menu activity.
 */
package com.solrinia.ui;

final class DownloadedShowContentRunnable implements Runnable {
    final DownloadedFragment fragment;

    DownloadedShowContentRunnable(DownloadedFragment downloadedFragment) {
        this.fragment = downloadedFragment;
    }

    @Override
    public final void run() {
        if (this.fragment.menuActivity != null) {
            this.fragment.menuActivity.applyOrientation().showContent();
        }
    }
}
