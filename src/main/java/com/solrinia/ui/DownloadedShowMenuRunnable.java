/*
 * Runnable that applies orientation and opens the menu of the DownloadedFragment's menu activity;
 * it is skipped when that activity is null.
 */
package com.solrinia.ui;

final class DownloadedShowMenuRunnable implements Runnable {
    final DownloadedFragment fragment;

    DownloadedShowMenuRunnable(DownloadedFragment downloadedFragment) {
        this.fragment = downloadedFragment;
    }

    @Override
    public final void run() {
        if (this.fragment.menuActivity != null) {
            this.fragment.menuActivity.applyOrientation().showMenu();
        }
    }
}
