/*
 * Turns a folder into a group through the shared file synchronizer, after checking that neither an
 * enclosing group nor a group inside the folder already exists. A conflict is reported on the main
 * thread, by GroupMessageTask or a toast, and ends the task without any handler message. Otherwise
 * the handler gets a progress message, then 10087 plus a main-thread GroupCreatedNotifier on
 * success, or -10000 carrying any YException in obj on failure.
 */
package com.solrinia.task;

import android.os.Handler;
import android.os.Message;

import com.solrinia.R;
import com.solrinia.Syncable;
import com.solrinia.SyncableIterator;
import com.solrinia.YException;
import com.solrinia.SolriniaApplication;
import com.solrinia.fsync.Folder;
import com.solrinia.fsync.Group;
import com.solrinia.utils.AppUtils;

public final class CreateGroupTask implements Runnable {
    Handler handler;
    Folder folder;
    int flags;

    public CreateGroupTask(Handler handler, Folder folder, int flags) {
        this.handler = handler;
        this.folder = folder;
        this.flags = flags;
    }

    /**
     * Only called from run after folder and the synchronizer are known non-null, since the && in
     * run stops early.
     */
    private boolean hasConflictingGroup() {
        boolean conflict = false;
        Group group = AppUtils.getEnclosingGroup(folder);
        if (group != null) {
            conflict = true;
            AppUtils.runOnMainThread(new GroupMessageTask(this, group));
        } else {
            try {
                SyncableIterator iterator = SolriniaApplication
                        .fileSynchronizer.groupIterator();
                if (iterator != null) {
                    iterator.begin();
                    String folderPath = folder.getPath().trim();
                    while (iterator.hasNext()) {
                        Syncable syncable = iterator.next();
                        if (syncable instanceof Group) {
                            group = (Group) syncable;
                            // The trailing slash makes a group equal to the folder count too:
                            // folder "/a" conflicts with groups "/a" and "/a/b" ("/a/" and "/a/b/"
                            // start with "/a/") but not with "/ab".
                            String groupPath = group.getPath().trim() + "/";
                            // A group already exists inside this folder
                            if (groupPath.startsWith(folderPath + "/")) {
                                String msg = AppUtils.getFormattedString(
                                        R.string.child_folder_has_group,
                                        new Object[] { folder.getName() });
                                AppUtils.logDebug("child_folder_has_group:"
                                        + groupPath);
                                AppUtils.runOnMainThread(new ToastTask(this, msg));
                                conflict = true;
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return conflict;
    }

    public final void run() {
        if (folder != null && SolriniaApplication.fileSynchronizer != null
                && !hasConflictingGroup()) {
            YException error = null;
            try {
                Message msg = AppUtils
                        .createMessageWithText(R.string.progress_creating_group);
                handler.sendMessage(msg);

                Group group = SolriniaApplication.fileSynchronizer.createGroup(
                        folder.getPath(), folder.getName());
                if (group != null) {
                    msg = AppUtils
                            .createMessageWithArg(10087);
                    handler.sendMessage(msg);

                    AppUtils.runOnMainThread(new GroupCreatedNotifier(this, group));
                    return;
                }
            } catch (YException e) {
                error = e;
                e.printStackTrace();
            }
            Message msg = AppUtils.createMessageWithArg(-10000);
            // obj stays null when createGroup returned null rather than throwing.
            if (error != null) {
                msg.obj = error;
            }
            handler.sendMessage(msg);

        }
    }
}
