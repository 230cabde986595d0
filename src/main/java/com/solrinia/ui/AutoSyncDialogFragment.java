/*
 * Builds the confirm dialog for cancelling automatic backup. It wires 取消 to a listener that does
 * nothing and 确定 to the one that turns backup off.
 */
package com.solrinia.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public final class AutoSyncDialogFragment extends DialogFragment {
    final TurnOffAutoSyncAlbumFragment turnOffAutoSyncAlbumFragment;

    /**
     * The framework uses this public no-argument constructor to re-create the fragment. The host
     * is then null, so the confirm listener skips the menu-button reset.
     */
    public AutoSyncDialogFragment() {
        this(null);
    }

    AutoSyncDialogFragment(TurnOffAutoSyncAlbumFragment fragment) {
        super();
        turnOffAutoSyncAlbumFragment = fragment;
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        return new AlertDialog.Builder(getActivity()).setTitle("是否取消自动备份?").setPositiveButton("取消", new AutoSyncCancelClickListener(this)).setNegativeButton("确定", new AutoSyncConfirmClickListener(this)).create();
    }
}
