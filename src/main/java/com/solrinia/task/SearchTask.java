/*
 * Runs a keyword search in the synchronizer on a background thread and posts the matches under
 * code 10110. Hits are wrapped as FileItems and sent in a bundle under "result". No hits, a null
 * iterator and an exception all send a bare 10110 with no bundle, so a receiver tells the cases
 * apart by whether "result" is present. An empty keyword sends nothing.
 */
package com.solrinia.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solrinia.Syncable;
import com.solrinia.SyncableIterator;
import com.solrinia.SolriniaApplication;
import com.solrinia.data.FileItem;
import com.solrinia.utils.AppUtils;

import java.util.ArrayList;

public final class SearchTask implements Runnable
{
    private String keyword = null;
    private Handler handler = null;
    
    public SearchTask(String keyword, Handler handler)
    {
        this.keyword = keyword;
        this.handler = handler;
    }
    
    public void run()
    {
        if (!AppUtils.isEmpty(keyword))
        {
            try
            {
                SyncableIterator iterator = SolriniaApplication.fileSynchronizer.search(keyword);
                if (iterator != null)
                {
                    iterator.begin();
                    
                    ArrayList list = new ArrayList();
                    
                    while (iterator.hasNext())
                    {
                        Syncable next = iterator.next();
                        // A null element ends the listing early and keeps the items gathered so
                        // far. For example, if the third element is null, two items are sent.
                        if (next == null)
                        {
                            break;
                        }
                        list.add(new FileItem(next));
                    }
                    
                    // An empty list is not sent. It falls through to the bare message below.
                    if (list.size() > 0)
                    {
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("result",
                                list);
                        Message msg = Message.obtain();
                        msg.what = 10110;
                        msg.setData(mBundle);
                        handler.sendMessage(msg);
                        return;
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(10110);
        }
    }
}
