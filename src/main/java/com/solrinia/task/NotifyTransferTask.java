/*
 * Polls the synchronizer's list of transferring items about once a second and reports its size to
 * a Handler. Each non-empty poll sends 1612 with the count in arg1. The first empty poll sends
 * 1613 and ends the loop. Any exception, including an interrupt during the sleep, ends polling
 * without a message.
 */
package com.solrinia.task;

import android.os.Handler;
import android.os.Message;

import com.solrinia.SyncableIterator;
import com.solrinia.SolriniaApplication;
import com.solrinia.utils.FileLogger;

public final class NotifyTransferTask implements Runnable
{
    private static final String TAG = "NotifyTransferTask";
    
    private boolean running = true;
    private Handler handler = null;
    
    public NotifyTransferTask(Handler handler)
    {
        this.handler = handler;
    }
    
    public void run()
    {
        try
        {
            while (running)
            {
                Thread.currentThread();
                // The sleep comes before the first check, so the first report arrives about one
                // second after the task starts.
                Thread.sleep(1000);
                SyncableIterator iterator = SolriniaApplication
                        .fileSynchronizer.transferringIterator();
                FileLogger.info(TAG, "NotifyTransferTask.size-->"
                        + iterator.size());
                if (iterator.size() > 0)
                {
                    running = true;
                    Message msg = Message.obtain();
                    msg.arg1 = (int) iterator.size();
                    msg.what = 1612;
                    handler.sendMessage(msg);
                }
                else
                {
                    running = false;
                    handler.sendEmptyMessage(1613);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
