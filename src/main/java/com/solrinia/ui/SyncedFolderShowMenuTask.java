/*
 * Opens the menu pane after applyOrientation, and does nothing when the fragment has no
 * menuActivity.
 */
package com.solrinia.ui;

final class SyncedFolderShowMenuTask implements Runnable {
    final SyncedFolderFragment syncedFolderFragment;

    SyncedFolderShowMenuTask(SyncedFolderFragment fragment) {
        syncedFolderFragment = fragment;
    }

    @Override
    public final void run() {
        if (syncedFolderFragment.menuActivity != null) {
            syncedFolderFragment.menuActivity.applyOrientation().showMenu();
        }
    }
}
