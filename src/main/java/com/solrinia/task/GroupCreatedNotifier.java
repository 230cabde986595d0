/*
 * Runs on the main thread after a group is created and shows a dialog naming the folder, with
 * enter and close buttons wired to a FolderOptionListener for that folder.
 */
package com.solrinia.task;

import com.solrinia.R;
import com.solrinia.SolriniaApplication;
import com.solrinia.filemenu.DialogHelper;
import com.solrinia.fsync.Folder;

final class GroupCreatedNotifier implements Runnable {
    GroupCreatedNotifier(final CreateGroupTask task, Folder folder) {
        this.owner = task;
        this.folder = folder;
    }

    public final void run() {
        DialogHelper.createDialog(R.string.dialog_title,
                SolriniaApplication.getAppContext().getString(
                        R.string.group_created, folder.getName()),
                R.string.enter, R.string.close, new FolderOptionListener(
                        this, folder));
    }
    
    final CreateGroupTask owner;
    private final Folder folder;
}
