/*
 * Confirms moving an item to the recycle bin. On the positive button, it shows a "deleting" popup
 * and runs DeleteTask with the owner's selection and handler, both read at click time from the
 * shared instance.
 */
package com.solrinia.filemenu;

import android.content.DialogInterface;

import com.solrinia.R;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.task.DeleteTask;
import com.solrinia.view.MessagePopup;

final class RemoveConfirmListener implements DialogInterface.OnClickListener {
    final FileMenuHandler owner;

    RemoveConfirmListener(FileMenuHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            MessagePopup.getInstance().showMessage(R.string.deleting);
            DeleteTask task = new DeleteTask(owner.selection, owner.handler);
            ThreadPoolManager.getInstance().execute(task);
        }
    }
}
