/*
 * Confirms a download over mobile data without Wi-Fi. Only the positive button calls the owner's
 * sendPathMessage, which still skips files already present locally.
 */
package com.solrinia.filemenu;

import android.content.DialogInterface;

import com.solrinia.Syncable;

final class SyncConfirmListener implements DialogInterface.OnClickListener {
    final FileMenuHandler owner;
    private final Syncable syncable;

    SyncConfirmListener(FileMenuHandler owner, Syncable syncable) {
        this.owner = owner;
        this.syncable = syncable;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            owner.sendPathMessage(syncable);
        }
    }
}
