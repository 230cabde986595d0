package com.solrinia;

/**
 * Selects which synchronizer Context.getSynchronizer returns.
 */
public enum Solrinia$SyncCategory {
	SYNC_CAT_FS,
	SYNC_CAT_NOTE,
	SYNC_CAT_CAL,
	SYNC_CAT_CONTACT,
	SYNC_CAT_TASK,
	SYNC_CAT_BOOKMARK
}
