/*
 * Filter that tests objects or criteria and adds or removes included and excluded paths.
 */
package com.solrinia;

public interface SyncFilter {
	boolean accept(Syncable obj);
	boolean accept(String criteria);
	void exclude(String relativePath);
	void include(String relativePath);
	void unexclude(String relativePath);
	void uninclude(String relativePath);
}
