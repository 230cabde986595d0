package com.solrinia.fsync;

import com.solrinia.SyncableEvent;

/**
 * Group permission information changed event
 *
 */
public abstract class GroupChangeEvent extends SyncableEvent {
    /**
     * Get the user with new permission. (remove user when null)
     */
    public abstract Member[] getUsers();
}
