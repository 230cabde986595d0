/*
 * Holds the handler and directory path that a FileChooserTask reports to, along with a reference
 * back to that task.
 */
package com.solrinia.task;

import android.os.Handler;

final class FileChooserParams
{
    final FileChooserTask owner;
    Handler handler;
    String path;

    public FileChooserParams(FileChooserTask task, Handler handler, String path)
    {
        this.owner = task;
        this.handler = handler;
        this.path = path;
    }
}
