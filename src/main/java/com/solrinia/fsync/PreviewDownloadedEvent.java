/*
 * Sync event that reports the local path of a downloaded preview.
 */
package com.solrinia.fsync;

import com.solrinia.SyncableEvent;

public abstract class PreviewDownloadedEvent extends SyncableEvent {
	public abstract String getPreviewPath();

}
