/*
 * Click listener that asks a Handler to open a folder. Each click sends message 611, whose obj is
 * a fastjson object holding the folder's path under key_folder_path.
 */
package com.solrinia.utils;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.solrinia.fsync.FSObject;

final class OpenFolderClickListener implements View.OnClickListener {
    private final FSObject folder;
    private final Handler handler;

    OpenFolderClickListener(FSObject fSObject, Handler handler2) {
        this.folder = fSObject;
        this.handler = handler2;
    }

    @Override
    public final void onClick(View view) {
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("key_folder_path", this.folder.getPath());
        Message message = new Message();
        message.what = 611;
        message.obj = jSONObject;
        // With a null handler the click builds the message but sends nothing.
        if (this.handler != null) {
            this.handler.sendMessage(message);
        }
    }
}
