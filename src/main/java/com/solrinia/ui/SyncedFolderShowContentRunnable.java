/*
 * Brings the content pane forward after applyOrientation on the host activity. menuActivity is
 * used unchecked, so it must already be set.
 */
package com.solrinia.ui;

final class SyncedFolderShowContentRunnable implements Runnable {
    final SyncedFolderFragment syncedFolderFragment;

    SyncedFolderShowContentRunnable(SyncedFolderFragment fragment) {
        syncedFolderFragment = fragment;
    }

    @Override
    public final void run() {
        syncedFolderFragment.menuActivity.applyOrientation().showContent();
    }
}
