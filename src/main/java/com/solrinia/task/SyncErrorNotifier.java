/*
 * Main-thread step that hands a sync error to SyncErrorHandler.showSyncError with a null path,
 * unlike SyncErrorDetailNotifier, which passes the target path.
 */
package com.solrinia.task;

import com.solrinia.YException;
import com.solrinia.filemenu.SyncErrorHandler;

final class SyncErrorNotifier
    implements Runnable
{
    SyncErrorNotifier(FolderSyncTask foldersynctask, YException yexception)
    {
        task = foldersynctask;
        error = yexception;
    }

    public final void run()
    {
        SyncErrorHandler.showSyncError(error, null);
    }

    final FolderSyncTask task;
    private final YException error;
}
