/*
 * Abstract view of the trash: clear it, restore or purge single objects, look one up by node id,
 * and list or search its contents with a sort key and order.
 */
package com.solrinia.fsync;

import com.solrinia.Syncable;
import com.solrinia.SyncableIterator;
import com.solrinia.YException;
import com.solrinia.Solrinia;

public abstract class Trash {

	public abstract void clear();

	public abstract void restore(FSObject obj) throws YException;

	public abstract void purge(FSObject obj) throws YException;
	
	public abstract Syncable getSyncable(String nodeId);

	public abstract SyncableIterator search(String keyword, Solrinia.SortParameter sort, Solrinia.SortOrder asc);
	
	/**
	 * Shorthand that searches sorted by name in ascending order.
	 */
	public SyncableIterator search(String keyword) {
		return search(keyword, Solrinia.SortParameter.BY_NAME, Solrinia.SortOrder.ASCENDING);
	}

	public abstract SyncableIterator iterator(Solrinia.SortParameter sort, Solrinia.SortOrder asc);
	
}
