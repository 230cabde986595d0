package com.solrinia;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class Synchronizer {
	/**
	 * Callbacks are kept once each, by identity; the engine thread may walk the set while the UI
	 * thread adds or removes.
	 */
	protected Set<SyncCallback> callbacks_ = new CopyOnWriteArraySet<SyncCallback>();
	
    public void addCallback(SyncCallback callback) { 
    	// Null callbacks are ignored, not rejected.
    	if (callback != null) {
    		callbacks_.add(callback);
    	}
    }
    public abstract SyncFilter getFilter();
    public void removeCallback(SyncCallback callback) {
    	if (callback != null) {
    		callbacks_.remove(callback);
    	}
    }
	public abstract void resync();
	/**
	 * Defaults to name order, ascending.
	 */
	public SyncableIterator search(String criteria) {
		return search(criteria, Solrinia.SortParameter.BY_NAME, Solrinia.SortOrder.ASCENDING);
	}
	public abstract SyncableIterator search(String criteria, Solrinia.SortParameter sortBy, Solrinia.SortOrder order);
	public abstract void setFilter(SyncFilter filter);
	public abstract boolean start();
	public abstract void stop();	
}
