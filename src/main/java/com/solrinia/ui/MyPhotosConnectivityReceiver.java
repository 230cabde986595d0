package com.solrinia.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * @ClassName: MyPhotosConnectivityReceiver
 */
final class MyPhotosConnectivityReceiver extends BroadcastReceiver {

    MyPhotosConnectivityReceiver(final MyPhotosFragment fragment){
        this.fragment = fragment;
    }

    private final MyPhotosFragment fragment;

    @Override
    public final void onReceive(Context context, Intent intent) {
        fragment.updateBackupState();
    }
}
