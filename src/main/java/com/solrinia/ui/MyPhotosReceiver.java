package com.solrinia.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.utils.AppUtils;

/**
 * @ClassName: MyPhotosReceiver
 */
final class MyPhotosReceiver extends BroadcastReceiver {
    
    MyPhotosReceiver(final MyPhotosFragment fragment){
        this.fragment = fragment;
    }
    
    private final MyPhotosFragment fragment;

    @Override
    public final void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        AppUtils.logDebug("localReceiver action = " + action);
        // A new load starts only while no scan is queued or running; hasLoaded is set here when the
        // scan is queued and MyPhotosScanRunnable keeps it set for that time.
        if (action.equals("task_local_photo_backup_uploaded")) {
            if (!fragment.hasLoaded) {
                fragment.hasLoaded = true;
                ThreadPoolManager.getInstance().execute(fragment.photoLoadTask);
            }
        } else if (action.equals("task_local_photo_scan_over")){
            // 5 refreshes the photo list, 6 leaves the screen.
            fragment.messageHandler.sendEmptyMessage(5);
        } else if (action.equals("task_remote_path_not_exists")) {
            fragment.messageHandler.sendEmptyMessage(6);
        }
    }
}
