/*
 * Dialog click listener that acts only on the positive button. It then posts code 10103 to the
 * handler of the task that owns its GroupCreatedNotifier. The message carries a JSON object
 * holding the folder and that task's flags.
 */
package com.solrinia.task;

import android.content.DialogInterface;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.solrinia.fsync.Folder;

final class FolderOptionListener implements DialogInterface.OnClickListener
{
    final GroupCreatedNotifier owner;
    private final Folder folder;
    
    FolderOptionListener(GroupCreatedNotifier owner, Folder folder)
    {
        super();
        this.owner = owner;
        this.folder = folder;
    }
    
    public final void onClick(DialogInterface dialog, int which)
    {
        if (which == DialogInterface.BUTTON_POSITIVE)
        {
            JSONObject data = new JSONObject();
            // The folder is stored as an object in the map rather than as text, and the receiver
            // reads it back by key "key_object_group".
            data.put("key_object_group", folder);
            data.put("key_from_fragment", owner.owner.flags);
            Message msg = Message.obtain();
            msg.what = 10103;
            msg.obj = data;
            owner.owner.handler.sendMessage(msg);
        }
    }
}
