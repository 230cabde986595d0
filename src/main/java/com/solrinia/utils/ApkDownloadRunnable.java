package com.solrinia.utils;

import android.app.NotificationManager;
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

    ApkDownloadRunnable(String str, String str2) {
        this.url = str;
        this.targetDir = str2;
    }

    @Override
    public final void run() {
        try {
            if (!AppUtils.isEmpty(this.url)) {
                NotificationHelper.showNotification(AppUtils.getResString(R.string.downloading_update), AppUtils.getResString(R.string.app_name), R.string.downloading_update, null);
                String fileName = AppUtils.getFileName(this.url);
                File file2 = new File(this.targetDir);
                if (!file2.exists()) {
                    file2.mkdir();
                }
                File uniqueFile = AppUtils.createBackupFile(new StringBuilder(String.valueOf(file2.getPath())).append("/").append(fileName).toString());
                DownloadFile downloadFile;
                try {
                    downloadFile = new DownloadFile(uniqueFile.getPath(), "rw");
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    downloadFile = null;
                    return;
                }
                if (new HttpDownloader().download(this.url, downloadFile)) {
                    Intent buildInstallIntent = AppUtils.createInstallIntent(uniqueFile.getPath());
                    ((NotificationManager) SolriniaApplication.getAppContext().getSystemService("notification")).cancel(R.string.downloading_update);
                    NotificationHelper.showNotification(AppUtils.getResString(R.string.install_update), AppUtils.getResString(R.string.install_update), R.string.install_update, buildInstallIntent);
                    BroadcastHelper.sendBroadcastWithInfo("task_install_update", uniqueFile.getPath());
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        } finally {
            ((NotificationManager) SolriniaApplication.getAppContext().getSystemService("notification")).cancel(R.string.downloading_update);
        }
    }
}
