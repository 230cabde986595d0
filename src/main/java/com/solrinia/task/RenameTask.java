/*
 * Renames one file-system object, found by id, on a background thread. A progress text message is
 * sent first, then 10087 after the rename or -10000 on a YException. Nothing is sent when the
 * application's synchronizer is absent.
 */
package com.solrinia.task;

import android.os.Handler;
import android.os.Message;

import com.solrinia.R;
import com.solrinia.YException;
import com.solrinia.SolriniaApplication;
import com.solrinia.fsync.FSObject;
import com.solrinia.utils.AppUtils;

public final class RenameTask implements Runnable
{
    private Handler handler;
    private String syncableId;
    private String newName;
    
    public RenameTask(Handler handler, String syncableId, String newName)
    {
        this.handler = handler;
        this.syncableId = syncableId;
        this.newName = newName;
    }
    
    public void run()
    {
        if (SolriniaApplication.fileSynchronizer != null)
        {
            try
            {
                Message msg = AppUtils.createMessageWithText(R.string.task_action_rename);
                // The progress message goes out before the lookup, so listeners see it even when
                // the rename then fails.
                handler.sendMessage(msg);
                FSObject target = (FSObject) SolriniaApplication.fileSynchronizer.getSyncable(syncableId);
                target.rename(newName, false);
                msg = AppUtils.createMessageWithArg(10087);
                handler.sendMessage(msg);
            }
            catch (YException e)
            {
                e.printStackTrace();
                Message msg = AppUtils.createMessageWithArg(-10000);
                handler.sendMessage(msg);
            }
        }
    }
}
