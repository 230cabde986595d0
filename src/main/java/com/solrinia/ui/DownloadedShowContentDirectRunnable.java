/*
 * Runnable that, for the DownloadedFragment, applies the menu activity's orientation and then
 * switches it to the content view.
 */
package com.solrinia.ui;

final class DownloadedShowContentDirectRunnable implements Runnable {
    final DownloadedFragment fragment;

    DownloadedShowContentDirectRunnable(DownloadedFragment downloadedFragment) {
        this.fragment = downloadedFragment;
    }

    @Override
    public final void run() {
        this.fragment.menuActivity.applyOrientation().showContent();
    }
}
