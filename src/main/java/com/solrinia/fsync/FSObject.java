package com.solrinia.fsync;

import com.solrinia.Syncable;
import com.solrinia.YException;

import java.util.Date;

/**
 * An abstract class for file or folder base class.
 */
public abstract class FSObject extends Syncable {
    /**
     * Create a public link to the file system object
     */
    public abstract Link createLink() throws YException;
    
    /**
     * Create a public link to the file system object
     * @param password if not null,means create link with a password
     * @param question if not null,means create link with a security question
     * @param answer if not null,means create link with a security answer
     * @param numDownload if >0,means create link with max download count restrict
     * @param expiration if not null,means create link with an expiration
     */
    public abstract Link createLink(String password, String question, String answer,
            int numDownload, Date expiration);
    
    /**
     * Download and save the object to localPath
     * @param localPath local save path
     * @param event whether to notice FileTransferEvent
     * @param overwrite overwrite local file when error occurs if there is the same filename.
     *        Available on folder download only. If error occurs before the target file is removed,
     *        a BACKUP file will be created with ".solrinia_backup" suffix
     */
    public abstract void downloadTo(String localPath, boolean event, boolean overwrite);
    
    /**
     * Get the link object. Return null if no link has been created before
     */
    public abstract Link getLink();
    
    /**
     * Get latest local path
     */
    public abstract String getLocalPath();
    
    /**
     * Get name
     */
    public abstract String getName();
    
    /**
     * Get parent Folder object, null if I am root
     */
    public abstract FSObject getParent();
    
    /**
     * Get path
     */
    public abstract String getPath();
    
    /**
     * Has public link established on the object, and valid
     */
    public abstract boolean hasLink() throws YException;
    
    /**
     * Is the object synced to local disk
     */
    public abstract boolean isSyncedLocally();
    
    /**
     * Move to dest folder
     * @param dest file system object to move to
     * @return true on success, false on failure
     * @throws YException
     */
    public boolean move(FSObject dest) throws YException {
        // Passes both=false, so only the remote object moves, not a local copy. The result and any
        // YException come unchanged from the two-argument form. Subclasses override that form, not
        // this one.
        return move(dest, false);
    }
    
    /**
     * Move to dest folder
     * @param dest file system object to move to
     * @param both whether to move local file too
     * @return true on success, false on failure
     * @throws YException
     */
    public abstract boolean move(FSObject dest, boolean both) throws YException;
    
    /**
     * Remove this object. A move to trash operation is in fact.
     * @throws YException
     */
    public abstract void remove() throws YException;
    
    /**
     * Remove the public link on the object
     */
    public abstract void removeLink();
    
    /**
     * Rename this object
     * @param newName
     * @return true on success, false on failure
     * @throws YException
     */
    public boolean rename(String newName) throws YException {
        // Passes both=false, so only the remote object is renamed, not a local copy. newName is
        // passed through unchecked. The result and any YException come unchanged from the
        // two-argument form.
        return rename(newName, false);
    }
    
    /**
     * Rename this object
     * @param newName
     * @param both whether to rename local file too
     * @return true on success, false on failure
     * @throws YException
     */
    public abstract boolean rename(String newName, boolean both) throws YException;
}
