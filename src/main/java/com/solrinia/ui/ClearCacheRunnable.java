/*
 * Empties the sync cache and the app's cache folders, then sends code 1 to SpaceUsageFragment's
 * updateHandler.
 */
package com.solrinia.ui;

import com.solrinia.SolriniaApplication;
import com.solrinia.utils.AppUtils;

final class ClearCacheRunnable implements Runnable {
    final SpaceUsageFragment spaceUsageFragment;

    ClearCacheRunnable(SpaceUsageFragment fragment) {
        spaceUsageFragment = fragment;
    }

    @Override
    public final void run() {
        // One try covers every step, so a failure stops the remaining folders from being cleared.
        // The update message is still sent.
        try {
            if (SolriniaApplication.fileSynchronizer != null) {
                SolriniaApplication.fileSynchronizer.clearCache();
            }
            AppUtils.clearDirectory(SolriniaApplication.tempDir);
            AppUtils.clearDirectory(SolriniaApplication.thumbnailDir);
            AppUtils.clearDirectory(SolriniaApplication.previewDir);
            AppUtils.clearDirectory(SolriniaApplication.cacheDir);
            AppUtils.clearDirectory(SolriniaApplication.photoBackupThumbDir);
            // The log and thumb folders are built under solriniaDir; String.valueOf turns a null
            // root into "null".
            AppUtils.clearDirectory((new StringBuilder(String.valueOf(SolriniaApplication.solriniaDir))).toString() + "/log");
            AppUtils.clearDirectory((new StringBuilder(String.valueOf(SolriniaApplication.solriniaDir))).toString() + "/thumb");
        } catch (Exception e) {
            e.printStackTrace();
        }

        spaceUsageFragment.updateHandler.sendEmptyMessage(1);
    }
}
