/*
 * Main-thread dialog telling the user that the task's folder synced, with a single close button;
 * it reads the folder from the FolderSyncTask after the sync succeeds.
 */
package com.solrinia.task;

import com.solrinia.R;
import com.solrinia.filemenu.DialogHelper;
import com.solrinia.utils.AppUtils;

final class SyncDoneNotifier
    implements Runnable
{

    SyncDoneNotifier(FolderSyncTask foldersynctask)
    {
        task = foldersynctask;
    }

    public final void run()
    {
        DialogHelper.createDialog(R.string.dialog_title, 
                AppUtils.getFormattedString(R.string.sync_succ, new Object[] {
                task.folder.getName()
                }), R.string.close, 0, null);
    }

    final FolderSyncTask task;
}
