/*
 * Listener with handlers for change, conflict, progress, cancel, resume, pause and error, each
 * given the SyncEvent.
 */
package com.solrinia;

public interface SyncCallback {
	void onChange(SyncEvent e);
	void onConflict(SyncEvent e);
	void onDownloadProgress(SyncEvent e);
	void onUploadProgress(SyncEvent e);
	void onCancel(SyncEvent e);
	void onResume(SyncEvent e);
	void onPause(SyncEvent e);
	void onError(SyncEvent e);
}
