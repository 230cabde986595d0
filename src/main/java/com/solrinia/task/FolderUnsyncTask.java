/*
 * Stops syncing one folder by path through the shared synchronizer, sending the handler a
 * progress-text message, then 10087 when unsync finishes or -10000 on a YException.
 */
package com.solrinia.task;

import android.os.Handler;
import android.os.Message;

import com.solrinia.R;
import com.solrinia.YException;
import com.solrinia.SolriniaApplication;
import com.solrinia.fsync.Folder;
import com.solrinia.utils.AppUtils;

public final class FolderUnsyncTask implements Runnable {
    private Handler handler;
    private String folderPath;

    public FolderUnsyncTask(Handler handler, String folderPath) {
        this.handler = handler;
        this.folderPath = folderPath;
    }

    public final void run() {
        // With no synchronizer the handler gets no message.
        if (SolriniaApplication.fileSynchronizer != null) {
            try {
                Message msg = AppUtils.createMessageWithText(R.string.progress_removing);
                handler.sendMessage(msg);
                
                Folder folder = (Folder) SolriniaApplication.fileSynchronizer.getSyncable(folderPath);
                folder.unsync(false);
                
                msg = AppUtils.createMessageWithArg(10087);
                handler.sendMessage(msg);
            } catch (YException e) {
                e.printStackTrace();
                Message msg = AppUtils.createMessageWithArg(-10000);
                handler.sendMessage(msg);
            }
        }
    }
}
