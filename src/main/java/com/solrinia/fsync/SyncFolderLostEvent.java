/*
 * Sync event giving the local path of a sync folder that was lost.
 */
package com.solrinia.fsync;

import com.solrinia.SyncableEvent;

public abstract class SyncFolderLostEvent extends SyncableEvent {
	public abstract String getLocalPath();
}
