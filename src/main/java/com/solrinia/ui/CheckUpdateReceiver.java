/*
 * Broadcast receiver held by a BaseActivity that reads the action of each incoming intent and
 * checks it against the update-check result and the low local and server storage actions.
 */
package com.solrinia.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CheckUpdateReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    CheckUpdateReceiver(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void onReceive(Context context2, Intent intent) {
        String action = intent.getAction();
        if (!action.equals("resultcheckupdate")) {
            if (!action.equals("noenoughlocalstorage")) {
                action.equals("noenoughserverstorage");
            }
        }
    }
}
