/*
 * Brings the content pane forward after applyOrientation, and does nothing when the fragment has
 * no menuActivity.
 */
package com.solrinia.ui;

final class SyncedFolderShowContentTask implements Runnable {
    final SyncedFolderFragment syncedFolderFragment;

    SyncedFolderShowContentTask(SyncedFolderFragment fragment) {
        syncedFolderFragment = fragment;
    }

    @Override
    public final void run() {
        if (syncedFolderFragment.menuActivity != null) {
            syncedFolderFragment.menuActivity.applyOrientation().showContent();
        }
    }
}
