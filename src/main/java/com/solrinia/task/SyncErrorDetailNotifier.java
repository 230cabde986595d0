/*
 * Main-thread step that hands a sync error and the FolderSyncTask's target path to
 * SyncErrorHandler.showSyncError; it runs alongside SyncErrorNotifier, which passes null as the
 * path.
 */
package com.solrinia.task;

import com.solrinia.YException;
import com.solrinia.filemenu.SyncErrorHandler;
import com.solrinia.utils.AppUtils;

final class SyncErrorDetailNotifier
    implements Runnable
{

    SyncErrorDetailNotifier(FolderSyncTask foldersynctask, YException yexception)
    {
        task = foldersynctask;
        error = yexception;
    }

    public final void run()
    {
        SyncErrorHandler.showSyncError(error, task.targetPath);
    }

    final FolderSyncTask task;
    private final YException error;
}
