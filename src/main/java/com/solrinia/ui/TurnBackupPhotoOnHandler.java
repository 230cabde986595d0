/*
 * Holds the fragment but handles no message, so any message posted to it is dropped without
 * effect.
 */
package com.solrinia.ui;

import android.os.Handler;
import android.os.Message;

final class TurnBackupPhotoOnHandler extends Handler {
    final TurnBackupPhotoOnFragment turnBackupPhotoOnFragment;

    TurnBackupPhotoOnHandler(TurnBackupPhotoOnFragment fragment) {
        super();
        turnBackupPhotoOnFragment = fragment;
    }

    @Override
    public final void handleMessage(Message message) {
    }
}
