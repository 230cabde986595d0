/*
 * Starts a background delete of the image shown in the detail pager when the confirm dialog is
 * clicked, and reports the result to the activity's handler, which is given to the delete task.
 */
package com.solrinia.ui;

import android.content.DialogInterface;

import com.solrinia.R;
import com.solrinia.task.DeleteTask;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.view.MessagePopup;

/**
 * @ClassName: ConfirmDialogClickListener
 */
final class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
    
    ConfirmDialogClickListener(final ImageDetailDeleteDialogFragment dialogFragment){
        host = dialogFragment;
    }
    
    private final ImageDetailDeleteDialogFragment host;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any button of this dialog starts the delete, since which is never checked. The wait
        // popup is shown before the task is queued.
        MessagePopup.getInstance().showMessage(R.string.msg_connecting);
        // The path comes from loadedImages at the pager's current index, so that list and the
        // pager positions must line up, and the cast assumes String entries.
        DeleteTask task = new DeleteTask((String) host.activity.loadedImages.get(host.activity.viewPager.getCurrentItem()), host.activity.handler);
        ThreadPoolManager.getInstance().execute(task);
    }
}
