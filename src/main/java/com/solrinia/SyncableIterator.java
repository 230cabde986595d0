/*
 * Two-way cursor over Syncable results, with jumps, seeking and size.
 */
package com.solrinia;

public interface SyncableIterator {
	void begin();
	void end();
	boolean hasNext();
	boolean hasPrevious();
	void moveTo(long position);
	Syncable next();	
	Syncable previous();
	long size();
}
