/*
 * Dialog listener tied to one account checkbox: the positive button unbinds that checkbox's
 * account through SNSFragment.unbindAccount, and other buttons do nothing here.
 */
package com.solrinia.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;

final class SnsUnbindConfirmListener implements DialogInterface.OnClickListener {
    final SNSFragment fragment;
    private final CheckBox checkBox;

    SnsUnbindConfirmListener(SNSFragment fragment, CheckBox checkBox) {
        this.fragment = fragment;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            SNSFragment.unbindAccount(fragment, checkBox);
        }
    }
}
