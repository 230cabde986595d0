package com.solrinia.fsync;

import com.solrinia.SyncableEvent;

import java.util.Vector;

/**
 * Conflict: Synced folder already exists
 */
public abstract class ConflictSyncedExistEvent extends SyncableEvent {
    /**
     * Set the synced Vector<Folder> that the conflict folder is in
     * @param syncedSet Vector<Folder> that conflict folder is in
     */
    public abstract void listSyncedFolder(Vector syncedSet);
}
