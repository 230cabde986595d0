/*
 * Calls applyOrientation on the fragment's menuActivity and showContent on its result;
 * menuActivity must already be set.
 */
package com.solrinia.ui;

/**
 * The Class SharedFolderShowContentRunnable.
 */
final class SharedFolderShowContentRunnable implements Runnable {

    final SharedFolderFragment fragment;

    SharedFolderShowContentRunnable(SharedFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.menuActivity.applyOrientation().showContent();
    }
}
