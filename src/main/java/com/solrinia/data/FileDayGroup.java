/*
 * Holds one day's entries under keys 0, 1, 2 and so on, in insertion order, together with a
 * timestamp from that day, which it formats through DayIndexedFiles.formatDate.
 */
package com.solrinia.data;

import android.util.SparseArray;

public final class FileDayGroup {
	private long timestamp;
	private SparseArray entries;

	public FileDayGroup(long timestamp, SparseArray entries) {
		this.timestamp = timestamp;
		this.entries = entries;
	}

	public final int size() {
		return entries == null ? 0 : entries.size();
	}
	
	public final Object getEntry(int index) {
		try {
			if (entries != null && index < entries.size()) {
				int key = entries.keyAt(index);
				return entries.get(key);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * If the same object is already present it keeps its key. A new item goes under a key equal to
	 * the current size, so after keys 0 and 1 it gets 2. The result is always false.
	 */
	public final boolean addEntry(Object item) {
		if (entries != null) {
			int index = entries.indexOfValue(item);
			index = index < 0 ? entries.size() : index;
			
			entries.put(index, item);
		}
		return false;
	}
	
	public final String getDateString() {
		return DayIndexedFiles.formatDate(timestamp);
	}
	
	public final SparseArray getEntries() {
		return entries;
	}
	
	public final long getTimestamp() {
		return timestamp;
	}
}
