package com.solrinia.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by each screen while it is in front, for MEDIA_UNMOUNTED: the app keeps its data on
 * the external storage, so when that goes away the screen stops sync and shows the error dialog
 * that ends the app, as at start-up.
 */
final class ActivityNavigator extends BroadcastReceiver {
    final BaseActivity activity;

    ActivityNavigator(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        activity.showErrorDialog();
    }
}
