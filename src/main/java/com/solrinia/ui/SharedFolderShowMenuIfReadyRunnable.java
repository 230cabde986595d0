/*
 * Calls applyOrientation on the fragment's menuActivity and showMenu on its result, and skips both
 * when menuActivity is null.
 */
package com.solrinia.ui;

final class SharedFolderShowMenuIfReadyRunnable implements Runnable {

    final SharedFolderFragment fragment;

    SharedFolderShowMenuIfReadyRunnable(SharedFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.menuActivity != null) {
            fragment.menuActivity.applyOrientation().showMenu();
        }
    }
}
