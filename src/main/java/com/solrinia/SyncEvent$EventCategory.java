package com.solrinia;

/**
 * Coarse event groups, as returned by SyncEvent.getCategory.
 */
public enum SyncEvent$EventCategory {
	EVT_CAT_UNKNOWN,
	EVT_CAT_SYSTEM,
	EVT_CAT_USER,
	EVT_CAT_FS,
	EVT_CAT_NOTE,
	EVT_CAT_CAL,
	EVT_CAT_CONTACT,
	EVT_CAT_TASK,
	EVT_CAT_BOOKMARK,
	EVT_cAT_ERROR
}
