/*
 * Moves selected items into a target folder on a background thread, then lists the target's
 * contents and posts them to the Handler. setTarget and setObjects are called before run, and
 * without objects run still lists the target. The listing is sent under code 10121 in a bundle
 * under "filelist", together with a "result_move_succeess" broadcast. A YException sends -10000
 * and broadcasts "result_move_failed".
 */
package com.solrinia.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solrinia.Syncable;
import com.solrinia.SyncableIterator;
import com.solrinia.YException;
import com.solrinia.data.FileItem;
import com.solrinia.filemenu.BroadcastHelper;
import com.solrinia.fsync.FSObject;
import com.solrinia.fsync.Folder;
import com.solrinia.fsync.Group;

import java.util.ArrayList;
import java.util.Iterator;

public final class MoveTask implements Runnable
{
    private ArrayList objects = null;
    /**
     * Created once in the constructor and only appended to in run, so running the same task twice
     * sends both listings in one list.
     */
    private ArrayList movedObjects = null;
    private FSObject target = null;
    private Handler handler = null;
    private boolean moved = false;
    
    public MoveTask(Handler handler)
    {
        this.handler = handler;
        movedObjects = new ArrayList();
    }
    
    public final void setTarget(FSObject target)
    {
        this.target = target;
    }
    
    /**
     * The selection is copied, so later changes to the caller's list do not change what moves. A
     * null argument gives an empty list, which moves nothing.
     */
    public final void setObjects(ArrayList objs)
    {
        objects = new ArrayList();
        if (objs != null)
        {
            Iterator it = objs.iterator();
            while (it.hasNext())
            {
                FileItem fileItem = (FileItem) it.next();
                objects.add(fileItem);
            }
        }
    }
    
    public void run()
    {
        try
        {
            FSObject obj = null;
            if (objects != null)
            {
                // Moves stop at the first failure. Earlier items stay moved, and only the failure
                // is reported.
                for (int i = 0; i < objects.size(); i++)
                {
                    obj = (FSObject) ((FileItem) objects.get(i)).getSyncable();
                    obj.move(target, false);
                }
            }
            SyncableIterator it = null;
            // A target that is not a Folder is never listed, so an empty list is still sent with
            // 10121.
            if (target instanceof Folder)
            {
                Folder folder = (Folder) target;
                // Group is handled through its own iterator. Apart from that, both branches build
                // the same FileItem list.
                if (target instanceof Group)
                {
                    Group group = (Group) folder;
                    it = group.iterator();
                    it.begin();
                    if (it != null)
                    {
                        while (it.hasNext())
                        {
                            Syncable syncable = it.next();
                            FileItem newItem = new FileItem(syncable);
                            movedObjects.add(newItem);
                        }
                    }
                }
                else
                {
                    it = folder.iterator();
                    it.begin();
                    if (it != null)
                    {
                        while (it.hasNext())
                        {
                            Syncable syncable = it.next();
                            FileItem newItem = new FileItem(syncable);
                            movedObjects.add(newItem);
                        }
                    }
                }
            }
            
            if (movedObjects != null)
            {
                Message msg = Message.obtain();
                Bundle mBundle = new Bundle();
                // The receiver reads the list back with getSerializable("filelist"), so each
                // FileItem must be serializable.
                mBundle.putSerializable("filelist", movedObjects);
                msg.setData(mBundle);
                msg.what = 10121;
                handler.sendMessage(msg);
                BroadcastHelper
                        .sendBroadcast("result_move_succeess");
            }
            else
            {
                handler.sendEmptyMessage(-10000);
                BroadcastHelper
                        .sendBroadcast("result_move_failed");
            }
        }
        catch (YException e)
        {
            // A YException from a move or from the listing sends -10000 and broadcasts failure.
            e.printStackTrace();
            handler.sendEmptyMessage(-10000);
            BroadcastHelper
                    .sendBroadcast("result_move_failed");
        }
    }
}
