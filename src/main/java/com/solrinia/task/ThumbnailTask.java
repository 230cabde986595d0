package com.solrinia.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solrinia.YException;
import com.solrinia.data.FileItem;
import com.solrinia.fsync.File;

import java.util.ArrayList;
import java.util.Iterator;

public final class ThumbnailTask implements Runnable
{
    private Handler handler = null;
    private ArrayList items = null;
    private ArrayList thumbnailPaths = null;
    
    public ThumbnailTask(Handler handler, ArrayList items,
            ArrayList thumbnailPaths)
    {
        this.handler = handler;
        this.items = items;
        this.thumbnailPaths = thumbnailPaths;
    }
    
    public void run()
    {
        try
        {
            Thread.currentThread();
            // A 50 ms pause before any work starts.
            Thread.sleep(50);
            
            // The caller's list is cleared and refilled in place, and that same list object is
            // what gets sent in the bundle.
            // The fragment sets single thumbnails in this list from the UI thread, so the refill
            // holds its lock.
            synchronized (thumbnailPaths)
            {
                thumbnailPaths.clear();
                if ((handler != null) && (items != null))
                {
                    // One entry per item, in the same order, so positions line up with items. "N/A"
                    // marks items that have no thumbnail or whose type is not 2001.
                    Iterator itemIt = items.iterator();
                    while (itemIt.hasNext())
                    {
                        FileItem item = (FileItem) itemIt.next();
                        if (item.getItemType() == 2001)
                        {
                            // Items of type 2001 must hold a File syncable, or the cast throws.
                            File file = (File) item.getSyncable();
                            String path;
                            if (file.hasThumbnail())
                            {
                                try
                                {
                                    path = file.getThumbnail(96, 96);
                                }
                                catch (YException e)
                                {
                                    path = "N/A";
                                }
                                thumbnailPaths.add(path);
                            }
                            else
                            {
                                thumbnailPaths.add("N/A");
                            }
                        }
                        else
                        {
                            thumbnailPaths.add("N/A");
                        }
                    }
                
                    // Sent once every item is processed. An item whose thumbnail fetch throws a
                    // YException gets "N/A" in its position.
                    Message msg = Message.obtain();
                    msg.what = 1606;
                    Bundle mBundle = new Bundle();
                    mBundle.putStringArrayList("path_list", thumbnailPaths);
                    msg.setData(mBundle);
                    handler.sendMessage(msg);
                }
            }
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }
}
