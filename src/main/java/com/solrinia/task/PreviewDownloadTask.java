/*
 * Downloads a preview of one file, looked up by id in the application's synchronizer, into the
 * given directory under the given file name. Only File objects are handled. Other syncables, a
 * null id and a YException all end the task with no download and no report.
 */
package com.solrinia.task;

import com.solrinia.Syncable;
import com.solrinia.YException;
import com.solrinia.SolriniaApplication;
import com.solrinia.fsync.File;

public final class PreviewDownloadTask implements Runnable
{
    private String syncableId = null;
    private String directory = null;
    private String fileName = null;
    
    public PreviewDownloadTask(String syncableId, String directorty,
            String fileName)
    {
        this.syncableId = syncableId;
        this.directory = directorty;
        this.fileName = fileName;
    }
    
    public final void run()
    {
        try
        {
            if (syncableId != null)
            {
                Syncable syncable = SolriniaApplication.fileSynchronizer.getSyncable(syncableId);
                if ((syncable != null) && (syncable instanceof File))
                {
                    File fileObj = (File) syncable;
                    fileObj.downloadPreviewTo(960, directory, fileName);
                }
            }
        }
        catch (YException e)
        {
            e.printStackTrace();
        }
    }
}
