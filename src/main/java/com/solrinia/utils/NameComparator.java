/*
 * Orders FileItem objects alphabetically by display name, ignoring case; any other element type
 * causes a ClassCastException.
 */
package com.solrinia.utils;

import com.solrinia.data.FileItem;

import java.util.Comparator;

final class NameComparator implements Comparator {

	@Override
	public final int compare(Object o1, Object o2) {
		FileItem file1 = (FileItem) o1;
		FileItem file2 = (FileItem) o2;

		return file1.getDisplayName().compareToIgnoreCase(
				file2.getDisplayName());
	}
}
