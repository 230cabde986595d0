/*
 * Handler that, on message 10087, starts an upload of the owning backup task's collected files
 * into its backup folder on the shared thread pool; other message codes are ignored.
 */
package com.solrinia.task;

import android.os.Handler;
import android.os.Message;

import com.solrinia.executor.ThreadPoolManager;

final class AutoBackupHandler extends Handler
{

    AutoBackupHandler(AutoBackupTask autobackuptask)
    {
        super();
        task = autobackuptask;
    }

    public final void handleMessage(Message message)
    {
        // The backup folder was created; start uploading the collected files
        if (message.what == 10087){
            UploadTask uploadTask = new UploadTask(task.dbBackup, task.fileItems);
            ThreadPoolManager.getInstance().execute(uploadTask);
        }
    }

    final AutoBackupTask task;
}
