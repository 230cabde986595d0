/*
 * Gathers camera media that still needs backing up and hands it to an upload task. run reads saved
 * albums from the database plus media paths and album names scanned under the DCIM path, and picks
 * files from albums the database does not know or knows without a state. The files go to the
 * configured backup folder; if that folder does not exist yet it is created first, and
 * AutoBackupHandler starts the upload on 10087, reading fileItems and dbBackup from this object.
 */
package com.solrinia.task;

import android.os.Handler;

import com.solrinia.Syncable;
import com.solrinia.YException;
import com.solrinia.SolriniaApplication;
import com.solrinia.data.AlbumInfo;
import com.solrinia.data.FileItem;
import com.solrinia.data.UserConfig;
import com.solrinia.db.DatabaseManager;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.MediaFileScanner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public final class AutoBackupTask implements Runnable
{
    /**
     * Built with the no-argument Handler constructor, so it binds to the constructing thread's
     * Looper; this task must be constructed on a thread that has one.
     */
    private Handler handler;
    /**
     * Rebuilt on every run; UploadTask clears the list it is given once its pass completes.
     */
    ArrayList fileItems = null;
    /**
     * The configured backup folder, which AutoBackupHandler also uploads into once it is created.
     */
    String dbBackup = null;

    public AutoBackupTask()
    {
        handler = new AutoBackupHandler(this);
    }

    public final void run()
    {
        HashMap hashMap = new HashMap();
        fileItems = new ArrayList();
        HashSet<String> addedPaths = new HashSet<String>();
        // Falls back to "/Camera" when no backup path is configured.
        dbBackup = UserConfig.getInstance().getString("auto_backup_path", "/Camera");
        ArrayList dbArray = DatabaseManager.getInstance().getAlbums();
        ArrayList sourceArray = MediaFileScanner.getInstance().findMediaPaths(SolriniaApplication.dcimPath);
        ArrayList sourceNames = MediaFileScanner.getInstance().findMediaNames(SolriniaApplication.dcimPath);
        
        if(dbArray != null){
            for(Iterator<AlbumInfo> iter = dbArray.iterator(); iter.hasNext();){
                AlbumInfo item = iter.next();
                // Keyed by album name, so a repeated name keeps the state of the last album read.
                hashMap.put(item.getName(), item.getState());
            }
            
            // Albums not yet known to the database
            for(Iterator<String> iter = sourceNames.iterator(); iter.hasNext();){
                String name = iter.next();
                if (!(hashMap.containsKey(name))) {
                    for(Iterator<String> iterator = sourceArray.iterator(); iterator.hasNext();){
                        String path = iterator.next();
                        // The name must match a whole path segment, and each path is added once.
                        if(inAlbum(path, name)){
                            String newPath = (String) sourceArray.get(sourceArray.indexOf(path));
                            if (addedPaths.add(newPath)) {
                                fileItems.add(new FileItem(newPath));
                            }
                        }
                    }
                }
            }
            
            // Known albums without a recorded state
            for(Iterator<String> it = hashMap.keySet().iterator(); it.hasNext();){
                String name = it.next();
                // Albums whose recorded state is null are handled like new ones; the shared
                // addedPaths set keeps a file picked in the first pass from being queued twice.
                if ((((String)hashMap.get(name)) == null)) {
                    for(Iterator<String> iterator = sourceArray.iterator(); iterator.hasNext();){
                        String path = iterator.next();
                        if (inAlbum(path, name)) {
                            String newPath = (String) sourceArray.get(sourceArray.indexOf(path));
                            if (addedPaths.add(newPath)) {
                                fileItems.add(new FileItem(newPath));
                            }
                        }
                    }
                }
            }
            
            if ((fileItems != null) && (SolriniaApplication.fileSynchronizer != null)){
                try {
                    // Uploads directly only when the backup folder already exists remotely;
                    // otherwise the folder is created first and the handler uploads on success.
                    Syncable dirCamera = SolriniaApplication.fileSynchronizer.getSyncable(dbBackup);
                    if (dirCamera == null){
                        // CreateFolderTask reports to this task's handler, which uploads only on
                        // 10087, so a failed creation (-10000) queues nothing.
                        CreateFolderTask createFolderTask = new CreateFolderTask(handler,
                                AppUtils.getParentPath(dbBackup), AppUtils.getFileName(dbBackup));
                        ThreadPoolManager.getInstance().execute(createFolderTask);
                    }else{
                        UploadTask uploadTask = new UploadTask(dbBackup, fileItems);
                        ThreadPoolManager.getInstance().execute(uploadTask);
                    }
                } catch (YException e) {
                    e.printStackTrace();
                }
           }
        }else{
            // With no album list from the database, every scanned media path is queued without
            // filtering or duplicate checks.
            for(Iterator<String> iterator = sourceArray.iterator(); iterator.hasNext();){
                String newPath = iterator.next();
                fileItems.add(new FileItem(newPath));
            }
            UploadTask uploadTask = new UploadTask(dbBackup, fileItems);
            ThreadPoolManager.getInstance().execute(uploadTask);
        }
    }

    /**
     * Whole-segment match: name "Camera" matches ".../DCIM/Camera/a.jpg" and a path ending in
     * "/Camera", but not ".../DCIM/Camera2/a.jpg", which a plain contains test would accept.
     */
    private static boolean inAlbum(String path, String name)
    {
        return path.endsWith("/" + name) || path.contains("/" + name + "/");
    }

}
