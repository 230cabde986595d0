/*
 * Calls applyOrientation on the fragment's menuActivity and showContent on its result, and skips
 * both when menuActivity is null.
 */
package com.solrinia.ui;

final class SharedFolderShowContentIfReadyRunnable implements Runnable {

    final SharedFolderFragment fragment;

    SharedFolderShowContentIfReadyRunnable(
            SharedFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.menuActivity != null) {
            fragment.menuActivity.applyOrientation().showContent();
        }
    }
}
