/*
 * Counts items for the upload view and posts the counts to a handler as message 10124. Action 500
 * walks every item of the shared file synchronizer and action 501 walks the given folder, wrapping
 * each item in a FileItem. arg1 holds UiHelper's countNonNull over the wrapped items and arg2 the
 * iterator's size narrowed to int.
 */
package com.solrinia.task;

import android.os.Handler;
import android.os.Message;

import com.solrinia.SyncableIterator;
import com.solrinia.SolriniaApplication;
import com.solrinia.data.FileItem;
import com.solrinia.filemenu.UiHelper;
import com.solrinia.fsync.Folder;

import java.util.ArrayList;

public final class FolderUploadTask implements Runnable
{
    private int action = 0;
    private Handler handler = null;
    private ArrayList items = null;
    private Folder folder = null;

    public FolderUploadTask(int action, Handler handler, Folder folder)
    {
        this.action = action;
        this.handler = handler;
        items = new ArrayList();
        this.folder = folder;
    }

    public final void run()
    {
        // Any other action, or 501 with a null folder, sends no message.
        if (action == 500){
            SyncableIterator iterator = SolriniaApplication.fileSynchronizer.iterator();
            iterator.begin();
            while(iterator.hasNext()){
                FileItem item = new FileItem(iterator.next());
                items.add(item);
            }
            int uploadCount = UiHelper.getInstance().countNonNull(items);
            int syncCount = (int) iterator.size();
            Message msg = Message.obtain();
            msg.arg1 = uploadCount;
            msg.arg2 = syncCount;
            msg.what = 10124;
            handler.sendMessage(msg);
            items.clear();
            items = null;
        }else if (action == 501 && folder != null){
            SyncableIterator iterator = folder.iterator();
            iterator.begin();
            while(iterator.hasNext()){
                FileItem item = new FileItem(iterator.next());
                items.add(item);
            }
            int uploadCount = UiHelper.getInstance().countNonNull(items);
            int syncCount = (int) iterator.size();
            Message msg = Message.obtain();
            msg.arg1 = uploadCount;
            msg.arg2 = syncCount;
            msg.what = 10124;
            handler.sendMessage(msg);
            items.clear();
            items = null;
        }
        
    }
}
