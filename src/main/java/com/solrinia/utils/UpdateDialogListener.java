/*
 * Button listener for the update dialog. The positive button (-1, BUTTON_POSITIVE) downloads the
 * APK from the stored URL into the app download folder. The negative button (-2) stores a time one
 * day ahead under task_install_update. Other buttons do nothing.
 */
package com.solrinia.utils;

import android.content.DialogInterface;

import com.solrinia.SolriniaApplication;
import com.solrinia.data.UserConfig;

final class UpdateDialogListener implements DialogInterface.OnClickListener {
    final UpdateCheckHandler owner;
    private final String downloadUrl;

    UpdateDialogListener(UpdateCheckHandler updateCheckHandler, String str) {
        this.owner = updateCheckHandler;
        this.downloadUrl = str;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (i == -1) {
            AppUtils.downloadApk(this.downloadUrl, SolriniaApplication.downloadDir);
        } else if (i == -2) {
            // 86400000 ms is 24 hours, so the stored value is the current time plus one day.
            UserConfig.getInstance().putLong("task_install_update", System.currentTimeMillis() + 86400000L);
        }
    }
}
