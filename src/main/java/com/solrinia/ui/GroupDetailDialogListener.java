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

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Positive button only. The owner unshares the group path; anyone else leaves the group.
        if(i == -1)
        {
            Object obj;
            if(fragment.isCurrentUserOwner().booleanValue())
                obj = new UnshareTask(fragment.resultHandler, fragment.group.getPath());
            else
                obj = new LeaveGroupTask(fragment.resultHandler, fragment.group);
            // The task is not run here. It is posted as -10002 so the handler shows the wait popup
            // before starting it.
            Message message = Message.obtain();
            message.what = -10002;
            message.obj = obj;
            fragment.resultHandler.sendMessage(message);
        }
    }

    final GroupDetailFragment fragment;
}
