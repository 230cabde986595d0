/*
 * Listener for the dialog button labelled 取消. Its onClick does nothing, so a press only closes the
 * dialog, as AlertDialog buttons do.
 */
package com.solrinia.ui;

import android.content.DialogInterface;

final class AutoSyncCancelClickListener implements DialogInterface.OnClickListener {
    final AutoSyncDialogFragment autoSyncDialog;

    AutoSyncCancelClickListener(AutoSyncDialogFragment dialogFragment) {
        autoSyncDialog = dialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
