package com.solrinia.fsync;

import com.solrinia.SyncableEvent;

/**
 * Local file exists when conflict occurred on sync event
 */
public abstract class ConflictExistEvent extends SyncableEvent {
    /**
     * Get local file path
     */
    public abstract String getLocalPath();
}
