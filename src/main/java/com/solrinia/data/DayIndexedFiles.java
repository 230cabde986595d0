/*
 * Groups remote file objects by the calendar day of their modified time. Each day gets one
 * FileDayGroup, stored under a negated day index so the array's ascending key order puts later
 * days first. add places each object into its day group, and toItems walks the groups in that
 * order to build a flat list of FileItem wrappers. Objects that are not files are ignored.
 */
package com.solrinia.data;

import android.util.SparseArray;

import com.solrinia.Syncable;
import com.solrinia.fsync.File;
import com.solrinia.utils.DateUtils;
import com.solrinia.utils.FileLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public final class DayIndexedFiles extends SparseArray {
	private int addedCount;
	
	public DayIndexedFiles() {
		addedCount = 0;
	}

	public static final String formatDate(long timestamp) {
		return DateUtils.formatDate(timestamp, "yyyy-MM-dd");
	}

	/**
	 * Rounds the timestamp down to local midnight by formatting and re-parsing it, then counts
	 * whole days of 86400000 ms since the epoch. In the UTC zone, a timestamp of 2 days plus 1
	 * hour gives index 2. If parsing fails, the raw timestamp is divided instead.
	 */
	private static int toDayIndex(long timestamp) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String dateString = format.format(timestamp);

		int dayIndex = 0;
		try {
			Date date = format.parse(dateString);
			dayIndex = (int) (date.getTime() / 86400000L);
		} catch (ParseException e) {
			e.printStackTrace();
			dayIndex = (int) (timestamp / 86400000L);
		}
		return dayIndex;
	}
	
	public final int getAddedCount() {
		return addedCount;
	}

	public final FileDayGroup getGroup(int index) {
		try {
			// Maps a position in key order to its group; any exception during the lookup yields
			// null.
			return index >= 0 && index <= size() ? (FileDayGroup) get(keyAt(index)) : null;
		} catch (Exception e) {}
		return null;
	}
	
	public final void add(Object object) {
		if (object instanceof File) {
			// The count rises before the date lookup, so files whose time cannot be read are still
			// counted.
			addedCount++;
			
			File file = (File) object;
			// Stays -1 when the modified time cannot be read, which files the entry under the day
			// before the epoch in UTC.
			long dateTime = -1;
			try {
				Date date = file.getModifiedTime();
				dateTime = date.getTime();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// negated key so that later days come first in the sorted array
			int dayIndex = -toDayIndex(dateTime);
			if (indexOfKey(dayIndex) < 0) {
				SparseArray group = new SparseArray();
				group.put(0, object);
				
				put(dayIndex, new FileDayGroup(dateTime, group));
			} else {
				FileDayGroup group = (FileDayGroup) get(dayIndex);
				group.addEntry(object);
			}
		} 
	}
	
	/**
	 * Returns null when no group has entries. It also returns null, dropping the items built so
	 * far, as soon as one entry is not a Syncable.
	 */
	public final ArrayList toItems() {
		ArrayList fileItems = null;
		try {
			int groupCount = size();
			for (int i = 0; i < groupCount; i++) {
				FileDayGroup group = getGroup(i);
				if (group != null && group.size() > 0) {
					if (fileItems == null)
						fileItems = new ArrayList();
					
					int itemCount = group.size();
					for (int j = 0; j < itemCount; j++) {
						Object object = group.getEntry(j);
						
						if (object instanceof Syncable) {
							FileItem fileItem = new FileItem((Syncable) object);
							fileItems.add(fileItem);
						} else {
							FileLogger.error("solrinia", " CAN NEW A YSYNCABLE FOR IT'S NOT A SYNCABLE ");
							return null;
						}
					}
					
				}
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return fileItems;
	}
	
}
