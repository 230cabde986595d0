/*
 * Downloads an update package in the background. It shows a downloading notification, makes the
 * target folder if it is absent, and gets the output file from AppUtils.createBackupFile. It then
 * streams the URL into that file through HttpDownloader. On success it posts an install
 * notification and a task_install_update broadcast carrying the file path. The finally block
 * cancels the downloading notification id whatever the outcome.
 */
package com.solrinia.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.solrinia.R;
import com.solrinia.SolriniaApplication;
import com.solrinia.data.DownloadFile;
import com.solrinia.filemenu.BroadcastHelper;
import com.solrinia.filemenu.NotificationHelper;

import java.io.File;
import java.io.FileNotFoundException;

final class ApkDownloadRunnable implements Runnable {
    private final String targetDir;
    private final String url;

    ApkDownloadRunnable(String url, String targetDir) {
        this.url = url;
        this.targetDir = targetDir;
    }

    @Override
    public final void run() {
        try {
            // An empty URL skips all the work; the finally block still runs its cancel.
            if (!AppUtils.isEmpty(this.url)) {
                NotificationHelper.showNotification(AppUtils.getResString(R.string.downloading_update), AppUtils.getResString(R.string.app_name), R.string.downloading_update, null);
                String fileName = AppUtils.getFileName(this.url);
                File dir = new File(this.targetDir);
                if (!dir.exists()) {
                    // mkdir creates only this one folder level, not missing parents.
                    dir.mkdir();
                }
                // The intended path dir/fileName is passed to createBackupFile, and the File it
                // returns is the one written and installed. For example, folder /sdcard/dl and a
                // URL ending in app.apk give /sdcard/dl/app.apk as the starting path.
                File uniqueFile = AppUtils.createBackupFile(new StringBuilder(String.valueOf(dir.getPath())).append("/").append(fileName).toString());
                DownloadFile downloadFile;
                try {
                    downloadFile = new DownloadFile(uniqueFile.getPath(), "rw");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    return;
                }
                // When download returns false nothing further happens and no failure notice is
                // posted.
                if (new HttpDownloader().download(this.url, downloadFile)) {
                    Intent installIntent = AppUtils.createInstallIntent(uniqueFile.getPath());
                    ((NotificationManager) SolriniaApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(R.string.downloading_update);
                    NotificationHelper.showNotification(AppUtils.getResString(R.string.install_update), AppUtils.getResString(R.string.install_update), R.string.install_update, installIntent);
                    // The broadcast carries the same path as the install intent.
                    BroadcastHelper.sendBroadcastWithInfo("task_install_update", uniqueFile.getPath());
                }
            }
        } catch (Exception e2) {
            // Any other exception is printed and swallowed, and the thread ends quietly.
            e2.printStackTrace();
        } finally {
            ((NotificationManager) SolriniaApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(R.string.downloading_update);
        }
    }
}
