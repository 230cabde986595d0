/*
 * Uploads local files and folders into one remote directory through the shared file synchronizer,
 * after logging an analytics event. The single-path constructor wraps one path and overwrites
 * existing remote files; the list constructor keeps the caller's list, does not overwrite, and run
 * clears that same list after a full pass. Each item's remote path is the normalized remote
 * directory plus a slash and the local file's name.
 */
package com.solrinia.task;

import com.umeng.analytics.MobclickAgent;
import com.solrinia.R;
import com.solrinia.YException;
import com.solrinia.SolriniaApplication;
import com.solrinia.data.FileItem;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.FileLogger;
import com.solrinia.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public final class UploadTask implements Runnable {

    private String remotePath = null;
    private String localPath = null;
    private ArrayList items = null;
    private FileItem item = null;
    private boolean overwrite = false;

    public UploadTask(String remotePath, String localPath) {
        items = new ArrayList();
        this.remotePath = remotePath;
        overwrite = true;
        // A null local path leaves the list empty, so run uploads nothing.
        if (localPath != null) {
            this.localPath = localPath;
            this.item = new FileItem(localPath);
            items.add(item);
        }
    }

    public UploadTask(String remotePath, ArrayList list) {
        this.remotePath = remotePath;
        this.overwrite = false;
        // Kept by reference, not copied, so the clear at the end of run empties the caller's list
        // too.
        this.items = list;
    }

    public final void run() {
        try {
            MobclickAgent.onEvent(SolriniaApplication.getActivity(), "Upload");
            if (items != null) {
                Iterator it = items.iterator();
                while (it.hasNext()) {
                    FileItem item = (FileItem) it.next();
                    File itemFile = item.getLocalFile();
                    if (itemFile != null) {
                        String lPath = itemFile.getPath();
                        // A missing file shows a toast and ends run at once, skipping the
                        // remaining items and leaving the list uncleared.
                        if (!itemFile.exists()) {
                            ToastUtils.showToast(SolriniaApplication.getActivity()
                                    .getString(R.string.file_not_exist, lPath));
                            return;
                        }
                        // With no remote path every item is skipped, yet the list is still
                        // cleared.
                        if (remotePath != null) {
                            StringBuilder uRemotePath = new StringBuilder(
                                    String.valueOf(AppUtils.normalizePath(remotePath)))
                                    .append("/");
                            FileLogger.info("UploadTask", "uRemotePath-->"
                                    + uRemotePath);
                            // E.g. remote "/Camera" and local "/sdcard/DCIM/a.jpg" give
                            // "/Camera/a.jpg" if normalizing leaves "/Camera" as is; directories
                            // go to createFolder with the local path, files to uploadFile with the
                            // overwrite flag.
                            if (itemFile.isDirectory())
                                SolriniaApplication.fileSynchronizer
                                        .createFolder(uRemotePath
                                                .append(itemFile.getName())
                                                .toString(), lPath, false, true);
                            else {
                                SolriniaApplication.fileSynchronizer.uploadFile(
                                        uRemotePath.append(itemFile.getName())
                                                .toString(), lPath, true, overwrite);

                            }
                        }

                    }
                }
                items.clear();
            }
        } catch (YException e) {
            e.printStackTrace();
        }
    }
}
