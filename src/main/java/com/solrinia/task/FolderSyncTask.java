/*
 * Looks up a folder by path and syncs it to a target path, broadcasting task_obj_syncing,
 * task_obj_synced or task_obj_syncfail. Results go to the main thread: SyncDoneNotifier on
 * success, and on any YException both SyncErrorNotifier and SyncErrorDetailNotifier, which read
 * this task's folder and targetPath fields.
 */
package com.solrinia.task;

import com.solrinia.YException;
import com.solrinia.SolriniaApplication;
import com.solrinia.filemenu.BroadcastHelper;
import com.solrinia.fsync.Folder;
import com.solrinia.utils.AppUtils;

public final class FolderSyncTask implements Runnable
{
    private String folderPath = null;
    String targetPath = null;
    Folder folder = null;

    public FolderSyncTask(String folderPath, String targetPath)
    {
        this.folderPath = folderPath;
        this.targetPath = targetPath;
    }

    public final void run()
    {
        if (SolriniaApplication.fileSynchronizer != null) {
            try {
                // folder must be set before the notifiers run, since SyncDoneNotifier reads its
                // name.
                folder = (Folder)SolriniaApplication.fileSynchronizer.getSyncable(folderPath);
            } catch (YException e) {
                e.printStackTrace();
                BroadcastHelper.sendBroadcast("task_obj_syncfail");
                AppUtils.runOnMainThread(new SyncErrorNotifier(this, e));
                AppUtils.runOnMainThread(new SyncErrorDetailNotifier(this, e));
                return;
            }
            try {
                AppUtils.logDebug("sync start");
                BroadcastHelper.sendBroadcast("task_obj_syncing");
                folder.syncTo(targetPath);
                BroadcastHelper.sendBroadcast("task_obj_synced");
                AppUtils.runOnMainThread(new SyncDoneNotifier(this));
                AppUtils.logDebug("sync end");
            } catch (YException e) {
                e.printStackTrace();
                AppUtils.logDebug("YException:" + e + "; message=" + e.getMessage() + "; errorCode=" + e.getErrorCode());
                BroadcastHelper.sendBroadcast("task_obj_syncfail");
                AppUtils.runOnMainThread(new SyncErrorNotifier(this, e));
                AppUtils.runOnMainThread(new SyncErrorDetailNotifier(this, e));
            }
        }
    }
}
