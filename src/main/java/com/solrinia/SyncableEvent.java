/*
 * Sync event that carries the Syncable object it concerns.
 */
package com.solrinia;

public abstract class SyncableEvent extends SyncEvent {
	public abstract Syncable getObject();
}
