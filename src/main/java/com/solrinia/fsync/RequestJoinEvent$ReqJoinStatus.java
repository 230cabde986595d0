package com.solrinia.fsync;

/**
 * Possible states of a join request, from none to a final answer.
 */
public enum RequestJoinEvent$ReqJoinStatus {
			JOIN_STATUS_NONE,
			JOIN_STATUS_PENDING,
			JOIN_STATUS_ACCEPTED,
			JOIN_STATUS_REJECTED
	    }
