/*
 * Sync event naming the user and device it concerns.
 */
package com.solrinia;

public abstract class UserEvent extends SyncEvent {
	public abstract User getUser();
	public abstract Device getDevice();
}
