package com.solrinia.fsync;

import com.solrinia.Device;
import com.solrinia.SyncableEvent;

/**
 * Mark synced event
 * 
 */
public abstract class MarkSyncEvent extends SyncableEvent {
    /**
     * Get device
     */
    public abstract Device getDevice();
}
