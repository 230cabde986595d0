/*
 * Lists a local directory on a background thread and posts the listing to a Handler. The message
 * uses code 10096, carries the path in its bundle under "file_chooser_path" and the listing in
 * msg.obj. The constructor builds params only for a non-empty path. Any exception raised in run is
 * printed, and nothing is posted.
 */
package com.solrinia.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.solrinia.utils.AppUtils;
import com.solrinia.utils.MediaFileScanner;

public final class FileChooserTask implements Runnable
{
    private FileChooserParams params;
    
    public FileChooserTask(Handler mHandler, String path)
    {
        String traceInfo = "FileChooserTask localPath=" + path;
        if (!AppUtils.isEmpty(path))
        {
          params = new FileChooserParams(this, mHandler, path);
        }
    }
    
    public final void run()
    {
    	FileChooserParams p = params;
        try
        {
            Bundle mBundle = new Bundle();
            mBundle.putString("file_chooser_path", p.path);
            Message msg = Message.obtain();
            msg.setData(mBundle);
            msg.what = 10096;
            
            // msg.obj carries whatever listDirectory returns, and the receiver casts it back.
            msg.obj = MediaFileScanner.getInstance().listDirectory(p.path);
            p.handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
    }
}
