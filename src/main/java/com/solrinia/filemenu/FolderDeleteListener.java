/*
 * Confirms stopping local sync of a folder. Only the positive button acts: it shows a popup and
 * runs FolderUnsyncTask on the thread pool with the folder's path. The owner's handler is read at
 * click time, so it is the one from the latest menu call.
 */
package com.solrinia.filemenu;

import android.content.DialogInterface;

import com.solrinia.R;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.fsync.Folder;
import com.solrinia.task.FolderUnsyncTask;
import com.solrinia.view.MessagePopup;

final class FolderDeleteListener implements DialogInterface.OnClickListener {
    final FileMenuHandler owner;
    private final Folder folder;

    FolderDeleteListener(FileMenuHandler owner, Folder folder) {
        this.owner = owner;
        this.folder = folder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            String path = folder.getPath();
            MessagePopup.getInstance().showMessage(R.string.cancel);
            FolderUnsyncTask task = new FolderUnsyncTask(owner.handler, path);
            ThreadPoolManager.getInstance().execute(task);
        }
    }
}
