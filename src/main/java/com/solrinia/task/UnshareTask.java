/*
 * Removes sharing from one path through the shared file synchronizer and tells the handler 10117
 * on success or 10118 on a YException; with no synchronizer it sends nothing.
 */
package com.solrinia.task;

import android.os.Handler;

import com.solrinia.YException;
import com.solrinia.SolriniaApplication;

public final class UnshareTask implements Runnable {
    private Handler handler;
    private String path;

    public UnshareTask(Handler handler, String path) {
        this.handler = handler;
        this.path = path;
    }

    public final void run() {
        if (SolriniaApplication.fileSynchronizer != null) {
            try {
                SolriniaApplication.fileSynchronizer.unshare(path);
                handler.sendEmptyMessage(10117);
            } catch (YException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(10118);
            }
        }
    }
}
