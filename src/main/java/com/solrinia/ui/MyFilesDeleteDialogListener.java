/*
 * Starts the background delete of the fragment's checked items once the user confirms the delete
 * dialog.
 */
package com.solrinia.ui;

import android.content.DialogInterface;
import android.view.View;

import com.solrinia.R;
import com.solrinia.task.DeleteTask;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.view.MessagePopup;

// Listener of the delete dialog
/**
 * @ClassName: MyFilesDeleteDialogListener
 */
final class MyFilesDeleteDialogListener implements DialogInterface.OnClickListener {
    
    MyFilesDeleteDialogListener(final MyFilesFragment fragment){
        this.fragment = fragment;
    }
    
    private final MyFilesFragment fragment;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only the positive button acts; any other button leaves the selection as it is. The
        // selection bar is hidden at once, while the task reports its result to fragment.handler.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            MessagePopup.getInstance().showMessage(R.string.msg_connecting);
            DeleteTask task = new DeleteTask(fragment.checkedItems, fragment.handler);
            ThreadPoolManager.getInstance().execute(task);
            fragment.selectionBar.setVisibility(View.GONE);
        }
    }
}
