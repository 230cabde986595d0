/*
 * Removes file-system objects on a background thread, working either from a list of FileItems or
 * from one syncable looked up by id. Each constructor fills only one of objects or syncable, and
 * run checks objects first. Items whose kind is 2002 are skipped, and the others are removed
 * through FSObject.remove. The delete step sends 10122 when it finishes and 2602 if any exception
 * is thrown. In both cases 10087 and a 10116 arg message are sent afterwards.
 */
package com.solrinia.task;

import android.os.Handler;

import com.solrinia.R;
import com.solrinia.Syncable;
import com.solrinia.YException;
import com.solrinia.SolriniaApplication;
import com.solrinia.data.FileItem;
import com.solrinia.fsync.FSObject;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.FileLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public final class DeleteTask implements Runnable
{
    private static final String TAG = "DeleteTask";
    
    private ArrayList objects = null;
    private Handler handler = null;
    
    private Syncable syncable = null;
    
    public DeleteTask(FileItem currentItem, Handler handler)
    {
        objects = new ArrayList();
        objects.add(currentItem);
        this.handler = handler;
    }
    
    /**
     * The lookup goes through the application's synchronizer. A YException leaves syncable null,
     * so run then sends only the progress message and the two closing messages.
     */
    public DeleteTask(String syncableId, Handler handler)
    {
        this.handler = handler;
        try
        {
            syncable = SolriniaApplication.fileSynchronizer.getSyncable(syncableId);
        }
        catch (YException e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * The selection is copied into a new list, so later adds or removes on the caller's list do
     * not change which items are deleted.
     */
    public DeleteTask(ArrayList selectObjs, Handler handler)
    {
        objects = new ArrayList();
        Iterator iterator = selectObjs.iterator();
        while (iterator.hasNext())
        {
            FileItem fileItem = (FileItem) iterator.next();
            objects.add(fileItem);
        }
        this.handler = handler;
    }
    
    public void run()
    {
        try
        {
            handler.sendMessage(AppUtils.createMessageWithText(R.string.task_action_delete));
            if (objects != null)
            {
                FileItem currentItem = null;
                FSObject fsObj = null;
                // A failing remove throws out of the loop, so later items are not removed while
                // earlier ones stay removed. For example, with three items and the second failing,
                // only the first is removed and 2602 is sent instead of 10122.
                for (int i = 0; i < objects.size(); i++)
                {
                    currentItem = (FileItem) objects.get(i);
                    fsObj = (FSObject) currentItem.getSyncable();
                    if (currentItem.getFileKind() != 2002)
                    {
                        FileLogger.info(TAG, "delist.get-- " + i + " -->" + objects.get(i));
                        fsObj.remove();
                        FileLogger.info(TAG, "delist.succeess");
                    }
                }
                handler.sendEmptyMessage(10122);
            }
            else
            {
                // delete single object
                if (syncable != null)
                {
                    FSObject fsObj;
                    fsObj = (FSObject) syncable;
                    // Wrapping the syncable in a FileItem gives it the same kind check that the
                    // list path uses.
                    FileItem item = new FileItem(syncable);
                    if (item.getFileKind() != 2002)
                    {
                        fsObj.remove();
                    }
                    handler.sendEmptyMessage(10122);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            e.toString().toLowerCase(Locale.ENGLISH).trim().contains("timeout");
            handler.sendEmptyMessage(2602);
        }
        
        // These two messages are reached after success and after the catch, so listeners receive
        // them either way.
        handler.sendEmptyMessage(10087);
        handler.sendMessage(AppUtils.createMessageWithArg(10116));
    }
}
