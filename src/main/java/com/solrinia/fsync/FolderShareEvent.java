package com.solrinia.fsync;

import com.solrinia.SyncableEvent;

/**
 * Folder Shared
 *
 */
public abstract class FolderShareEvent extends SyncableEvent{
    /**
     * Is the folder shared
     * @return true for shared
     */
    public abstract boolean isShared();
}
