/*
 * Creates one remote folder through the shared file synchronizer and reports to a Handler: a
 * progress-text message first, then 10087 on success or -10000 on failure.
 */
package com.solrinia.task;

import android.os.Handler;
import android.os.Message;

import com.solrinia.R;
import com.solrinia.SolriniaApplication;
import com.solrinia.fsync.Folder;
import com.solrinia.utils.AppUtils;

public final class CreateFolderTask implements Runnable {

    private Handler handler;
    private String folderName;
    private String parentPath;

    /**
     * An empty name or path returns early and leaves the handler and both paths null.
     */
    public CreateFolderTask(Handler handler, String path, String folderName) {
        if (AppUtils.isEmpty(folderName) || AppUtils.isEmpty(path)) {
            return;
        }
        this.handler = handler;
        this.parentPath = path;
        this.folderName = folderName;
    }

    public final void run() {
        // With no synchronizer nothing is sent at all, so the handler's owner gets no result.
        if (SolriniaApplication.fileSynchronizer != null) {
            try {
                Message msg = AppUtils
                        .createMessageWithText(R.string.progress_creating);
                handler.sendMessage(msg);

                // Joins the normalized parent path and the name with a slash, e.g. parent
                // "/Photos" and name "Trip" give "/Photos/Trip" when normalizing leaves the parent
                // unchanged.
                StringBuilder folderPath = new StringBuilder(
                        String.valueOf(AppUtils.normalizePath(parentPath))).append("/").append(
                        folderName);
                Folder folder = SolriniaApplication.fileSynchronizer
                        .createFolder(folderPath.toString(), false);
                // A null folder and any exception both fall through to the -10000 message below;
                // the return keeps success from sending it too.
                if (folder != null) {
                    msg = AppUtils.createMessageWithArg(10087);
                    handler.sendMessage(msg);

                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Message msg = AppUtils.createMessageWithArg(-10000);
            handler.sendMessage(msg);
        }
    }
}
