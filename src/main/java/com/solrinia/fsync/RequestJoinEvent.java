/*
 * Sync event for a request to join, carrying the requesting member, their message and the
 * request's status.
 */
package com.solrinia.fsync;

import com.solrinia.SyncableEvent;

public abstract class RequestJoinEvent extends SyncableEvent {
	public abstract Member	getUser();

	public abstract String	getMessage();

	public abstract RequestJoinEvent.ReqJoinStatus getStatus();

    /**
     * Status of a join request, from none through pending to accepted or rejected.
     */
    public enum ReqJoinStatus {
    			JOIN_STATUS_NONE,
    			JOIN_STATUS_PENDING,
    			JOIN_STATUS_ACCEPTED,
    			JOIN_STATUS_REJECTED
    	    }
}
