package com.solrinia.data;

import com.solrinia.utils.AppUtils;

public final class SortablePath implements Comparable {

	private String path = "";
	private int weight = 1;

	public SortablePath(String path) {
		this.path = path;
	}

	public final String getPath() {
		return path;
	}
	
	public final void setWeight(int weight) {
		this.weight = weight;
	}
	
	public final int getWeight() {
		return weight;
	}

	/**
	 * Two paths compare equal when either one, with "/" appended, starts with the other, so a folder
	 * and any path inside it count as the same. The trailing slash keeps "/a" from matching "/ab".
	 */
	@Override
	public final int compareTo(Object object) {
		SortablePath sortablePath = (SortablePath) object;
		String path1 = AppUtils.normalizePath(this.path) + "/";
		String path2 = AppUtils.normalizePath(sortablePath.path) + "/";

		if (path1.startsWith(path2) || path2.startsWith(path1))
			return 0;
		
		return path1.compareTo(path2);
	}

	@Override
	public final String toString() {
		return path;
	}
}
