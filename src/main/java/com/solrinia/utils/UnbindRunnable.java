/*
 * Unbinds the device from sync. It stops the file synchronizer and calls unbind on the sync
 * context. On success it clears the lock code and the photo backup setting, resets photo backup,
 * clears the database, finishes all activities and sends 10113. A YException restarts sync and
 * sends 10114.
 */
package com.solrinia.utils;

import android.os.Handler;

import com.solrinia.YException;
import com.solrinia.SolriniaApplication;
import com.solrinia.data.UserConfig;
import com.solrinia.db.DatabaseManager;
import com.solrinia.filemenu.PhotoBackupManager;
import com.solrinia.ui.BaseActivity;

final class UnbindRunnable implements Runnable {
    private final Handler handler;

    UnbindRunnable(Handler handler2) {
        this.handler = handler2;
    }

    @Override
    public final void run() {
        try {
            if (SolriniaApplication.fileSynchronizer != null) {
                SolriniaApplication.fileSynchronizer.stop();
            }
            SolriniaApplication.syncContext.unbind("");
        } catch (YException e) {
            e.printStackTrace();
            // The device stays bound, so its sync runs again.
            if (SolriniaApplication.fileSynchronizer != null) {
                SolriniaApplication.fileSynchronizer.start();
            }
            this.handler.sendEmptyMessage(10114);
            return;
        }
        // Local data is cleared only after the unbind call returned; a failed unbind leaves the
        // settings and the database untouched.
        UserConfig.getInstance().remove("KEY_FIELD_LOCK_CODE");
        UserConfig.getInstance().remove("key_photo_backup_on");
        PhotoBackupManager.getInstance().resetBackup();
        DatabaseManager.getInstance().clearAll();
        BaseActivity.finishAll();
        // 10113 is sent only after every cleanup step has returned.
        this.handler.sendEmptyMessage(10113);
    }
}
