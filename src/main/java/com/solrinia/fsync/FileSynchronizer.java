package com.solrinia.fsync;

import com.solrinia.Notification;
import com.solrinia.Syncable;
import com.solrinia.SyncableIterator;
import com.solrinia.Synchronizer;
import com.solrinia.YException;
import com.solrinia.Solrinia;

/**
 * The Synchronizer class provides access to all stuff that you can operate
 * the account folders and the disk.
 */
public abstract class FileSynchronizer extends Synchronizer {
    /**
     * Cancel sync operation on the syncable
     * @throws YException
     */
    public abstract void cancel(FSObject fs) throws YException;
    
    /**
     * Clear the transfer task cache
     */
    public abstract void clearCache();
    
    /**
     * Create or reuse a synced folder
     * @param path folder path which will be synced to locally
     */
    public Folder createFolder(String path) throws YException {
        // Passes remote=false, so the folder is created or reused without the asynchronous remote
        // creation.
        return createFolder(path, false);        
    }
    
    /**
     * Create or reuse a synced folder
     * @param path folder path which will be synced to locally
     * @param remote if true, create the folder in remote asynchronously
     */
    public abstract Folder createFolder(String path, boolean remote) throws YException;

    /**
     * Passes multi=false. parentPath, path and remote go through unchanged to the four-argument
     * form.
     */
    public Folder createFolder(String parentPath, String path, boolean remote) throws YException {
    	return createFolder(parentPath, path, remote, false);
    }
    /**
     * Create a folder in remote
     */
    public abstract Folder createFolder(String parentPath,String path, boolean remote, boolean multi) throws YException;
    
    /**
     * Create a group
     * @param name group name
     * @param description
     */
    public abstract Group createGroup(String name, String description) throws YException;
    
    /** 
     * Get an iterator of folder objects on remote by default sort principle 
     */
    public SyncableIterator folderIterator() {
        // The default sort is by name, ascending. Every no-argument iterator here uses this same
        // default, so changing one alone makes the lists order differently.
        return folderIterator(Solrinia.SortParameter.BY_NAME, Solrinia.SortOrder.ASCENDING);
    }

    /** 
     * Get an iterator of folder objects on remote with specific sort principle 
     */
    public abstract SyncableIterator folderIterator(Solrinia.SortParameter param, Solrinia.SortOrder order);
    
    /**
     * Get the Notification list
     * @return Notification array
     */
    public abstract Notification[] getNotification();
    
    /**
     * Get folder/file object by path
     * @param path
     * @throws YException
     */
    public abstract Syncable getSyncable(String path) throws YException;
    
    /**
     * Get trash
     */
    public abstract Trash getTrash();
    
    /** 
     * Get an iterator of group objects on remote by default sort principle 
     */
    public SyncableIterator groupIterator() {
        // The same by-name, ascending default as folderIterator().
        return groupIterator(Solrinia.SortParameter.BY_NAME, Solrinia.SortOrder.ASCENDING);
    }
    
    /** 
     * Get an iterator of group objects on remote with specific sort principle 
     */
    public abstract SyncableIterator groupIterator(Solrinia.SortParameter param, Solrinia.SortOrder order);
    
    /** 
     * Get an iterator of file/folder objects on remote by default sort principle 
     */
    public SyncableIterator iterator() {
        // The same by-name, ascending default. It lists files and folders, not only folders.
        return iterator(Solrinia.SortParameter.BY_NAME, Solrinia.SortOrder.ASCENDING);
    }

    /** 
     * Get an iterator of file/folder objects on remote with specific sort principle 
     */
	public abstract SyncableIterator iterator(Solrinia.SortParameter param, Solrinia.SortOrder order);
	
	/**
	 * Join a group
	 * @param to group url
	 * @param text reason for joining
	 */
	public abstract void joinGroup(String to, String text);
	
	/** 
     * Get an iterator of public link objects by default sort principle
     */
	public SyncableIterator linkIterator() {
	    // The same by-name, ascending default, applied to public link objects.
	    return linkIterator(Solrinia.SortParameter.BY_NAME, Solrinia.SortOrder.ASCENDING);
	}
	
    /** 
     * Get an iterator of public link objects.
     */
    public abstract SyncableIterator linkIterator(Solrinia.SortParameter param, Solrinia.SortOrder order);

    /**
     * Pause the file transfer operation
     * @param item file system object
     * @throws YException
     */
	public abstract void pause(FSObject item) throws YException;

	/**
	 * Resolve current conflict on the syncable
	 * @param syncable file or folder path
	 * @param type the conflict resolution type
	 */
	public abstract void resolveConflict(String syncable, FileSynchronizer.ConflictResolutionType type);
	
	/**
     * Resume the file transfer operation
     * @param item file system object
     * @throws YException
     */
    public abstract void resume(FSObject item) throws YException;
    
    /**
     * Share the folder and create a group
     * @param folder
     */
    public abstract Group share(Folder folder);
    
    /**
     * Share the folder and create a group
     * @param folder
     */
    public abstract Group share(String folder);
    
    /**
     * Check if folder should be update
     */
    public abstract boolean shouldUpdateFolder(Folder item) throws YException;
    
    /**
     * Check if group should be update
     */
    public abstract boolean shouldUpdateGroup(Group item) throws YException;
    
    /** 
     * Get an iterator of folder objects on disk by default sort principle 
     */
    public SyncableIterator syncFolderIterator() {
        // The same by-name, ascending default. It lists folders on disk, while folderIterator()
        // lists remote folders.
        return syncFolderIterator(Solrinia.SortParameter.BY_NAME, Solrinia.SortOrder.ASCENDING);
    }
    
    /** 
     * Get an iterator of folder objects on disk with specific sort principle 
     */
    public abstract SyncableIterator syncFolderIterator(Solrinia.SortParameter param, Solrinia.SortOrder order);
    
    /** 
     * Get an iterator of file transfer objects by default sort principle 
     */
    public SyncableIterator transferringIterator() {
        // The same by-name, ascending default, applied to objects in transfer.
        return transferringIterator(Solrinia.SortParameter.BY_NAME, Solrinia.SortOrder.ASCENDING);
    }

    /** 
     * Get an iterator of file transfer objects with specific sort principle 
     */
	public abstract SyncableIterator transferringIterator(Solrinia.SortParameter param, Solrinia.SortOrder order);
	
    /**
     * Unshare the group
     * @param group
     */
    public abstract Folder unshare(Group group);
    
    /**
     * Unshare the group
     * @param group
     */
    public abstract Folder unshare(String group) throws YException;
	/**
	 * Update folder
	 */
	public abstract void updateFolder(Folder item);
    /**
     * Update group
     */
    public abstract void updateGroup(Group item);
    
    /**
     * Upload a local file to the remote account folder asynchronously
     * @param localPath
     * @param remotePath
     */
    public File uploadFile(String localPath, String remotePath, boolean backup) throws YException {
        // Inserts sync=false as the third argument and moves backup to fourth. uploadFile(a, b,
        // true) therefore means backup=true, not sync=true.
        return uploadFile(localPath, remotePath, false, backup);
    }
    
    /**
     * Upload a local file to the remote account folder asynchronously
     * @param localPath
     * @param remotePath
     */
    public abstract File uploadFile(String localPath, String remotePath, boolean sync, boolean backup) throws YException;

    /**
     * Enumeration of conflict resolution type 
     */

    public enum ConflictResolutionType {
        /** None */
        CONFLICT_NONE,
        /** cancel operation */
        CONFLICT_CANCEL,
        /** overwrite without confirm */
        CONFLICT_OVERWRITE,
        /** overwrite local one */
        CONFLICT_OVERWRITE_LOCAL,
        /** overwrite remote one */
        CONFLICT_OVERWRITE_REMOTE,
        /** smart rename */
        CONFLICT_SMART_RENAME,
        /** Always overwrite the local file */
        CONFLICT_ALWAYS_OVERWRITE_LOCAL,
        /** Always overwrite the remote file */
        CONFLICT_ALWAYS_OVERWRITE_REMOTE,
        /** Always smart rename */
        CONFLICT_ALWAYS_SMART_RENAME,
        /** Drag to launch unfinished upload or download task */
        CONFLICT_DRAG_UNFINISHED_RESUME
    }
}
