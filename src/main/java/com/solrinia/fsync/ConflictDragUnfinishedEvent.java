package com.solrinia.fsync;

import com.solrinia.SyncableEvent;

/**
 * You can resume a previous drag-out transfer when conflict occurred now
 */
public abstract class ConflictDragUnfinishedEvent extends SyncableEvent {
    /**
     * Get unfinished list
     */
    public abstract String[] getUnfinishedList();
}
