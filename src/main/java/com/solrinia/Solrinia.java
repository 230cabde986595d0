package com.solrinia;

/**
 * Has no members. The Solrinia$ enums are declared in their own files.
 */
public class Solrinia {
	

    /**
     * Direction for Synchronizer.search. The one-argument search uses ASCENDING.
     */
    public enum SortOrder {
    	ASCENDING,
    	DESCENDING
    }

    /**
     * Sort key for Synchronizer.search. The one-argument search uses BY_NAME.
     */
    public enum SortParameter {
    	BY_NAME,
    	BY_SIZE,
    	BY_LAST_MOD_TIME,
    	BY_TYPE
    }

    /**
     * Selects which synchronizer Context.getSynchronizer returns.
     */
    public enum SyncCategory {
    	SYNC_CAT_FS,
    	SYNC_CAT_NOTE,
    	SYNC_CAT_CAL,
    	SYNC_CAT_CONTACT,
    	SYNC_CAT_TASK,
    	SYNC_CAT_BOOKMARK
    }
}
