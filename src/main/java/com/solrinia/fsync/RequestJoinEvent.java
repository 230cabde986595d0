package com.solrinia.fsync;

import com.solrinia.SyncableEvent;

/**
 * A member's request to join, with a message and its current status.
 */
public abstract class RequestJoinEvent extends SyncableEvent {
	public abstract Member	getUser();

	public abstract String	getMessage();

	public abstract RequestJoinEvent$ReqJoinStatus getStatus();
}
