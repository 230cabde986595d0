/*
 * Brings the content pane forward after applyOrientation. menuActivity is used unchecked, so it
 * must already be set.
 */
package com.solrinia.ui;

final class TurnBackupPhotoOnShowContentTask implements Runnable {
    final TurnBackupPhotoOnFragment turnBackupPhotoOnFragment;

    TurnBackupPhotoOnShowContentTask(TurnBackupPhotoOnFragment fragment) {
        turnBackupPhotoOnFragment = fragment;
    }

    @Override
    public final void run() {
        turnBackupPhotoOnFragment.menuActivity.applyOrientation().showContent();
    }
}
