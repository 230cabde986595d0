/*
 * Dialog click listener that terminates the whole process through System.exit(0), whichever button
 * was pressed.
 */
package com.solrinia.ui;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    ExitDialogListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        System.exit(0);
    }
}
