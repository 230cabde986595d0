package com.solrinia.data;

/**
 * One row of downloaded_items: a downloaded file's name, local and remote paths, hash and state.
 */
public final class DownloadedItem {

	private String name = null;
	private String localPath = null;
	private String remotePath = null;
	private String hash = null;
	private String state = null;

	public DownloadedItem(String name, String localPath, String remotePath, String hash, String state) {
		this.name = name;
		this.localPath = localPath;
		this.remotePath = remotePath;
		this.hash = hash;
		this.state = state;
	}

	public final String getName() {
		return name;
	}

	public final String getLocalPath() {
		return localPath;
	}

	public final String getRemotePath() {
		return remotePath;
	}

	public final String getHash() {
		return hash;
	}

	public final String getState() {
		return state;
	}

	/** The id the synchronizer looks the file up by: its remote path. */
	public final String getFileId() {
		return remotePath;
	}
}
