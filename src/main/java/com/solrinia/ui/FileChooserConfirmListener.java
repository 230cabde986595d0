/*
 * Handles a click in the file chooser dialog. On the positive button it builds a folder-sync task
 * from folderPath and currentPath, saves the local path, runs the task on the shared thread pool
 * and closes the fragment.
 */
package com.solrinia.ui;

import android.content.DialogInterface;

import com.solrinia.task.FolderSyncTask;
import com.solrinia.executor.ThreadPoolManager;

final class FileChooserConfirmListener
    implements DialogInterface.OnClickListener
{

    FileChooserConfirmListener(FileChooserFragment filechooserfragment)
    {
        super();
        fragment = filechooserfragment;
    }

    public final void onClick(DialogInterface dialoginterface, int which)
    {
        // Only the positive button acts; the other buttons do nothing.
        if(which == DialogInterface.BUTTON_POSITIVE)
        {
            // Both paths are read into the task before saveLocalPath() and dismissFragment() run.
            FolderSyncTask foldersynctask = new FolderSyncTask(fragment.folderPath, fragment.currentPath);
            fragment.saveLocalPath();
            ThreadPoolManager.getInstance().execute(foldersynctask);
            fragment.dismissFragment();
        }
    }

    final FileChooserFragment fragment;
}
