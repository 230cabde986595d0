/*
 * Turns automatic backup off when the user confirms. It clears the per-account flag, pops fragment
 * 1001 and resets the host's menu button image.
 */
package com.solrinia.ui;

import android.content.DialogInterface;

import com.solrinia.R;
import com.solrinia.data.BackStack;
import com.solrinia.data.UserConfig;

final class AutoSyncConfirmClickListener implements DialogInterface.OnClickListener {
    final AutoSyncDialogFragment autoSyncDialog;

    AutoSyncConfirmClickListener(AutoSyncDialogFragment dialogFragment) {
        autoSyncDialog = dialogFragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The flag key is the stored email plus "agree_to_backup", so each account has its own
        // flag. With no stored email, the concatenation yields "nullagree_to_backup".
        String email = UserConfig.getInstance().getString("reg_email", ((String) null));
        UserConfig.getInstance().putBoolean(email + "agree_to_backup", false);
        // Pops fragment 1001 before the menu button, where the host has one, is reset.
        BackStack.getInstance().popFragment(1001);
        if (autoSyncDialog.turnOffAutoSyncAlbumFragment != null && autoSyncDialog.turnOffAutoSyncAlbumFragment.menuButton != null)
            autoSyncDialog.turnOffAutoSyncAlbumFragment.menuButton.setBackgroundResource(R.drawable.actionbar_menu_button_default);
    }
}
