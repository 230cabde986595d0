/*
 * Confirms sharing a folder as a group. On the positive button, it shows a "creating" popup and
 * runs CreateGroupTask on the thread pool. The task gets the owner's handler and fragment id, read
 * at click time. Any other button does nothing.
 */
package com.solrinia.filemenu;

import android.content.DialogInterface;

import com.solrinia.R;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.fsync.Folder;
import com.solrinia.task.CreateGroupTask;
import com.solrinia.view.MessagePopup;

final class FolderActionListener implements DialogInterface.OnClickListener {
    final FileMenuHandler owner;
    private final Folder folder;

    FolderActionListener(FileMenuHandler owner, Folder folder) {
        this.owner = owner;
        this.folder = folder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            MessagePopup.getInstance().showMessage(R.string.creating);
            CreateGroupTask task = new CreateGroupTask(owner.handler, folder, owner.fromFragment);
            ThreadPoolManager.getInstance().execute(task);
        }
    }
}
