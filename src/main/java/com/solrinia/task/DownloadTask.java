/*
 * Downloads one remote file-system object to a local path on a background thread. The constructor
 * takes the path and the checksum flag, and setSyncWrapper must be called before run. Without a
 * wrapper, or when the local path does not exist, run only logs. Errors thrown during the download
 * are logged and printed, and nothing is reported to a caller.
 */
package com.solrinia.task;

import android.os.Handler;

import com.umeng.analytics.MobclickAgent;
import com.solrinia.Syncable;
import com.solrinia.SolriniaApplication;
import com.solrinia.data.FileItem;
import com.solrinia.fsync.FSObject;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.FileLogger;

public final class DownloadTask implements Runnable
{
    private static final String TAG = "DownloadTask";
    
    private FileItem syncWrapper = null;
    private Handler handler = null;
    private String localPath = null;
    private boolean overwrite = false;
    private boolean verifyChecksum = false;
    
    public DownloadTask(String localPath, boolean verifyChecksum)
    {
        this.localPath = localPath;
        // No setter changes overwrite, so every download from this task is requested with
        // overwrite set.
        this.overwrite = true;
        this.verifyChecksum = verifyChecksum;
    }
    
    public final void setHandler(Handler handler)
    {
        this.handler = handler;
    }
    
    public final void setSyncWrapper(FileItem syncWrapper)
    {
        this.syncWrapper = syncWrapper;
    }
    
    public final void run()
    {
        // localPath must already exist on the device; otherwise nothing is downloaded.
        if ((syncWrapper != null) && AppUtils.fileExists(localPath))
        {
            try
            {
                Syncable syncable = syncWrapper.getSyncable();
                if ((syncable != null) && (syncable instanceof FSObject))
                {
                    // The analytics event is recorded before the download starts, so it is counted
                    // even when the download then fails.
                    MobclickAgent.onEvent(SolriniaApplication.getActivity(),
                            "Download");
                    FSObject fsobject = (FSObject) syncable;
                    
                    String downloadPath = "";
                    // Items of type 2001 get their own name appended to the trimmed directory. For
                    // example, if trimming yields "/sdcard/dl" and the name is "a.txt", the target
                    // is "/sdcard/dl/a.txt". Other types download straight to the trimmed path.
                    if (syncWrapper.getItemType() == 2001)
                    {
                        downloadPath = AppUtils
                                .trimTrailingSlash(localPath) + "/" + fsobject.getName();
                    }
                    else
                    {
                        downloadPath = AppUtils.trimTrailingSlash(localPath);
                    }
                    FileLogger.info(TAG, "downloadPath-->" + downloadPath);
                    if (downloadPath != null)
                    {
                        fsobject.downloadTo(downloadPath, overwrite,
                                verifyChecksum);
                    }
                }
            }
            catch (Exception e)
            {
                FileLogger.info(TAG, "Exception e = " + e.toString());
                e.printStackTrace();
            }
        }
        else
        {
            FileLogger.info(TAG, "INVALID syncWrapper or localPath");
        }
    }
    
}
