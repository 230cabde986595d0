/*
 * Creates a share link for one file-system object on a background thread and reports progress and
 * outcome to a Handler. run first posts a progress text message, then calls createLink. A non-null
 * link is sent as msg.obj under code 10088, followed by a "task_action_fresh_syncable" broadcast.
 * A null link and a YException both fall through to a single -10000 message. Nothing at all is
 * sent when the application's synchronizer is absent.
 */
package com.solrinia.task;

import android.os.Handler;
import android.os.Message;

import com.solrinia.R;
import com.solrinia.YException;
import com.solrinia.SolriniaApplication;
import com.solrinia.filemenu.BroadcastHelper;
import com.solrinia.fsync.FSObject;
import com.solrinia.fsync.Link;
import com.solrinia.utils.AppUtils;

public final class CreateLinkTask implements Runnable
{
    private Handler handler;
    private FSObject target;
    
    public CreateLinkTask(Handler handler, FSObject target)
    {
        this.handler = handler;
        this.target = target;
    }
    
    /**
     * A null handler drops every message silently, so the task still runs when no listener was
     * given.
     */
    private void sendToHandler(Message msg)
    {
        if (this.handler != null)
        {
            this.handler.sendMessage(msg);
        }
    }
    
    public void run()
    {
        if (SolriniaApplication.fileSynchronizer != null)
        {
            try
            {
                Message msg = AppUtils.createMessageWithText(R.string.task_action_resume_creating_share_link);
                sendToHandler(msg);
                AppUtils.logDebug("createLink() START !!!!!!!!!!!!!!!!!!!");
                Link link = target.createLink();
                AppUtils.logDebug("createLink() END !!!!!!!!!!!!!!!!!!!");
                if (link != null)
                {
                    msg = AppUtils.createMessageWithArg(10088);
                    msg.obj = link;
                    sendToHandler(msg);
                    BroadcastHelper.sendBroadcast("task_action_fresh_syncable");
                    // Returning here skips the -10000 message below, which both the null-link path
                    // and the exception path reach.
                    return;
                }
            }
            catch (YException e)
            {
                e.printStackTrace();
            }
            sendToHandler(AppUtils.createMessageWithArg(-10000));
        }
    }
}
