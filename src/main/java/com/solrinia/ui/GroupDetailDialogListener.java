/*
 * Handles the group-detail dialog. On the positive button it picks a task for the current user: an
 * UnshareTask for the group's path if the user is the owner, otherwise a LeaveGroupTask for the
 * group. It does not run the task itself but posts it to resultHandler as message -10002.
 */
package com.solrinia.ui;

import android.content.DialogInterface;
import android.os.Message;

import com.solrinia.task.LeaveGroupTask;
import com.solrinia.task.UnshareTask;

final class GroupDetailDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    GroupDetailDialogListener(GroupDetailFragment groupdetailfragment)
    {
        super();
        fragment = groupdetailfragment;
    }

    public final void onClick(DialogInterface dialoginterface, int which)
    {
        if(which == DialogInterface.BUTTON_POSITIVE)
        {
            Object task;
            if(fragment.isCurrentUserOwner().booleanValue())
                task = new UnshareTask(fragment.resultHandler, fragment.group.getPath());
            else
                task = new LeaveGroupTask(fragment.resultHandler, fragment.group);
            Message message = Message.obtain();
            message.what = -10002;
            message.obj = task;
            // GroupDetailHandler handles -10002 by showing a wait popup and running the task on
            // the thread pool.
            fragment.resultHandler.sendMessage(message);
        }
    }

    final GroupDetailFragment fragment;
}
