package com.solrinia.data;

import com.solrinia.utils.AppUtils;

/**
 * One row of album_info: a local media file, its name and its upload state (null while pending).
 */
public final class AlbumInfo {

	private String name = null;
	private String localPath = null;
	private String state = null;

	public AlbumInfo(String name, String localPath, String state) {
		this.name = name;
		this.localPath = localPath;
		this.state = state;
	}

	public final String getName() {
		return name;
	}

	public final String getLocalPath() {
		return localPath;
	}

	public final String getState() {
		return state;
	}

	/** The SHA-1 of the file's content, read when the row is stored. */
	public final String getHash() {
		return AppUtils.getFileSha1(localPath);
	}
}
