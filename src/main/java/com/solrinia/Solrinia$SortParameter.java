package com.solrinia;

/**
 * Sort key for Synchronizer.search. The one-argument search uses BY_NAME.
 */
public enum Solrinia$SortParameter {
	BY_NAME,
	BY_SIZE,
	BY_LAST_MOD_TIME,
	BY_TYPE
}
