package com.solrinia.fsync;

import com.solrinia.Device;
import com.solrinia.SyncableIterator;
import com.solrinia.Solrinia;
import com.solrinia.YException;

/**
 * Folder class which represents folder information
 */
public abstract class Folder extends FSObject {
    /**
     * Create a new folder in this folder
     * @param name folder name
     * @param other whether to sync the new folder content 
     * @return new folder
     */
    public abstract Folder createFolder(String name, boolean other);
    
    /**
     * Get an iterator of folder objects on remote by the given sort principle 
     */
    public abstract SyncableIterator folderIterator(Solrinia.SortParameter param, Solrinia.SortOrder order);
    
    /**
     * Get device list that sync the folder to
     * @return device list
     */
    public abstract Device[] getSyncDevices();
    
    /** 
     * Get an iterator of file objects on remote by default sort principle 
     */
    public SyncableIterator iterator() {
        // Sorts by name, ascending, the same default as the FileSynchronizer iterators. The
        // two-argument form gives any other order. This lists the objects under this folder, not
        // the whole account.
        return iterator(Solrinia.SortParameter.BY_NAME, Solrinia.SortOrder.ASCENDING);
    }
    
    /** 
     * Get an iterator of file objects on remote with specific sort principle 
     */
    public abstract SyncableIterator iterator(Solrinia.SortParameter param, Solrinia.SortOrder order);
    
    /**
     * Synchronize the folder to local disk
     * @param localPath pathname used before it's synced
     */
    public abstract void syncTo(String localPath) throws YException;
    
    /**
     * Unsync folder to local disk
     * @param remove delete local file
     */
    public abstract void unsync(boolean remove);
    
    /**
     * Upload a local file to this folder asynchronously
     * @param localPath local file path
     * @param other whether to sync the new uploading file
     * @param backup whether to save a BACKUP file
     */
    public abstract File uploadFile(String localPath, boolean other, boolean backup);
}
