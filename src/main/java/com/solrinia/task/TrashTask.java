/*
 * Applies one trash action on a background thread and then reloads the trash listing. Action 10100
 * restores, 10101 purges and 10102 clears the whole trash. A selection set with setObjects takes
 * precedence over a single target set with setTarget, and with neither set only the reload
 * happens. The trash is then listed by name in ascending order into objects, and 10085 is sent.
 * Any YException sends -10000.
 */
package com.solrinia.task;

import android.os.Handler;
import android.os.Message;

import com.solrinia.Syncable;
import com.solrinia.SyncableIterator;
import com.solrinia.YException;
import com.solrinia.Solrinia.SortOrder;
import com.solrinia.Solrinia.SortParameter;
import com.solrinia.SolriniaApplication;
import com.solrinia.data.FileItem;
import com.solrinia.fsync.FSObject;
import com.solrinia.fsync.Trash;

import java.util.ArrayList;
import java.util.Iterator;

public final class TrashTask implements Runnable
{
    private ArrayList objects = null;
    private ArrayList selectedObjects = null;
    private Handler handler = null;
    private FSObject target = null;
    /**
     * The action is compared only for equality with 10100, 10101 and 10102. Any other value skips
     * the action step but still reloads the listing.
     */
    private int action = 0;
    
    public TrashTask(Handler handler, int action)
    {
        this.handler = handler;
        this.action = action;
        objects = new ArrayList();
    }
    
    public final void setTarget(FSObject target)
    {
        this.target = target;
    }
    
    /**
     * objs must not be null. The copy keeps later changes to the caller's list from changing which
     * items are acted on.
     */
    public final void setObjects(ArrayList objs)
    {
        selectedObjects = new ArrayList();
        Iterator it = objs.iterator();
        while (it.hasNext())
        {
            FileItem fileItem = (FileItem) it.next();
            selectedObjects.add(fileItem);
        }
    }
    
    public void run()
    {
        try
        {
            Trash trash = SolriniaApplication.fileSynchronizer.getTrash();
            // For 10102 the selection's contents are ignored, and clear runs once however many
            // items are selected.
            if (selectedObjects != null)
            {
                if (action == 10100)
                {
                    FSObject obj = null;
                    Iterator it = selectedObjects.iterator();
                    // A failure on one item stops the loop. Earlier items stay restored, later
                    // ones are untouched, and -10000 is sent.
                    while (it.hasNext())
                    {
                        FileItem fileItem = (FileItem) it.next();
                        obj = (FSObject) fileItem.getSyncable();
                        trash.restore(obj);
                    }
                }
                else if (action == 10101)
                {
                    FSObject obj = null;
                    Iterator it = selectedObjects.iterator();
                    while (it.hasNext())
                    {
                        FileItem fileItem = (FileItem) it.next();
                        obj = (FSObject) fileItem.getSyncable();
                        trash.purge(obj);
                    }
                }
                else if (action == 10102)
                {
                    trash.clear();
                }
            }
            else if (target != null)
            {
                if (action == 10100)
                {
                    trash.restore(target);
                }
                else if (action == 10101)
                {
                    trash.purge(target);
                }
                else if (action == 10102)
                {
                    trash.clear();
                }
            }
            
            // objects is created once in the constructor and appended to on each run. The 10085
            // message carries no data, so receivers do not get this list through the message.
            SyncableIterator it = trash.iterator(SortParameter.BY_NAME, SortOrder.ASCENDING);
            it.begin();
            while (it.hasNext())
            {
                Syncable syncable = it.next();
                objects.add(new FileItem(syncable));
            }
            
            if (objects != null)
            {
                Message msg = Message.obtain();
                msg.what = 10085;
                handler.sendMessage(msg);
            }
        }
        catch (YException e)
        {
            handler.sendEmptyMessage(-10000);
            e.printStackTrace();
        }
    }
}
