/*
 * Leaves a group on a background thread and reports 10119 on success or 10120 on a YException.
 * Nothing is sent when the application's synchronizer is absent.
 */
package com.solrinia.task;

import android.os.Handler;

import com.solrinia.YException;
import com.solrinia.SolriniaApplication;
import com.solrinia.fsync.Group;

public final class LeaveGroupTask implements Runnable
{
    private Handler handler = null;
    private Group group = null;
    
    public LeaveGroupTask(Handler handler, Group group)
    {
        this.handler = handler;
        this.group = group;
    }
    
    public void run()
    {
        if (SolriniaApplication.fileSynchronizer != null)
        {
            try
            {
                // Both outcomes call handler directly, so a non-null handler is required here.
                group.leaveGroup();
                handler.sendEmptyMessage(10119);
            }
            catch (YException e)
            {
                e.printStackTrace();
                handler.sendEmptyMessage(10120);
            }
        }
    }
}
