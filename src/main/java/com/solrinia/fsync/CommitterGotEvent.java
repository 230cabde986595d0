package com.solrinia.fsync;

import com.solrinia.SyncableEvent;
import com.solrinia.User;

/**
 * File commiter has been got
 */
public abstract class CommitterGotEvent extends SyncableEvent {
    /**
     * Get the commit user
     */
    public abstract User getCommitter();
    
    /**
     * Get the revision of the file this commit relates to
     */
    public abstract String getRevision();
}
