package com.solrinia;

/**
 * Direction for Synchronizer.search. The one-argument search uses ASCENDING.
 */
public enum Solrinia$SortOrder {
	ASCENDING,
	DESCENDING
}
