/*
 * Renames a group, found by id, on a background thread and reports the result to a Handler. Any
 * exception shows a failure toast and sends no message.
 */
package com.solrinia.task;

import android.os.Handler;
import android.os.Message;

import com.solrinia.R;
import com.solrinia.SolriniaApplication;
import com.solrinia.fsync.Group;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.ToastUtils;

public final class RenameGroupTask implements Runnable
{
    private Handler handler = null;
    private String groupId = null;
    private String newName = null;
    
    public RenameGroupTask(Handler handler, String groupId, String newName)
    {
        this.handler = handler;
        this.groupId = groupId;
        this.newName = newName;
    }
    
    public void run()
    {
        // A missing synchronizer or an empty id sends nothing. On success the new name travels in
        // msg.obj with 10104.
        if (SolriniaApplication.fileSynchronizer != null)
        {
            if (!AppUtils.isEmpty(this.groupId))
            {
                try
                {
                    // If the id names something other than a Group, the cast throws
                    // ClassCastException. The catch of Exception turns that into the failure
                    // toast.
                    Group group = (Group)AppUtils.findSyncable(groupId);
                    group.setGroupName(newName);
                    Message msg = Message.obtain();
                    msg.what = 10104;
                    msg.obj = newName;
                    handler.sendMessage(msg);
                }
                catch (Exception e)
                {
                    // The toast text is the rename label followed by " Failed".
                    ToastUtils.showToast(AppUtils.getResString(R.string.task_group_rename) + " Failed");
                    e.printStackTrace();
                }
            }
        }
    }
}
