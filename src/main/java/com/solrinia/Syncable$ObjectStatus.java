package com.solrinia;

/**
 * Lifecycle and transfer states, reported through Status.getCode.
 */
public enum Syncable$ObjectStatus {
	STATUS_UNKNOWN,
	STATUS_CREATING,
	STATUS_ACTIVE,
	STATUS_DELETED,
	STATUS_PURGED,
	STATUS_UPLOADING,
	STATUS_DOWNLOADING,
	STATUS_PAUSED,
	STATUS_CORRUPTED
}
