package com.solrinia.fsync;

import com.solrinia.SyncableEvent;

/**
 * Rename or move a file system object event
 */
public abstract class FSChangeEvent extends SyncableEvent {
    /**
     * Get old name of the object. For rename operation only
     */
    public abstract String getOldName();
    
    /**
     * Get old parent of the object. For move operation only
     */
    public abstract Folder getOldParent();
}
