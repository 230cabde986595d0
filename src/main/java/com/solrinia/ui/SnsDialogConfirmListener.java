/*
 * Dialog listener that starts authorization for the fragment's pendingTask when the positive
 * button is pressed; other buttons do nothing here.
 */
package com.solrinia.ui;

import android.content.DialogInterface;

final class SnsDialogConfirmListener implements DialogInterface.OnClickListener {
    final SNSFragment fragment;

    SnsDialogConfirmListener(SNSFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            SNSFragment.startAuth(fragment, fragment.pendingTask);
        }
    }
}
