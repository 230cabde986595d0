/*
 * Listens to sync events for ThumbnailLoader and reacts only to thumbnail events for files. It
 * finds the pending ImageTask by the file's hash, builds its thumbnail and, when cacheResult
 * reports success, removes the hash from requestedFiles. The other callbacks do nothing.
 */
package com.solrinia.utils;

import com.solrinia.SyncCallback;
import com.solrinia.SyncEvent;
import com.solrinia.Syncable;
import com.solrinia.SyncableEvent;
import com.solrinia.fsync.File;

final class ThumbnailSyncCallback implements SyncCallback, Comparable
{
	final ThumbnailLoader thumbnailLoader;
	
	ThumbnailSyncCallback(final ThumbnailLoader thumbnailLoader)
	{
		this.thumbnailLoader = thumbnailLoader;
	}
	
	/**
	 * Returns 1 for every comparison, even against itself, so no two callbacks ever compare as
	 * equal.
	 */
	public int compareTo(Object another) 
	{
		return 1;
	}
	
	public void onCancel(SyncEvent evt)
	{
		
	}
	
	public void onChange(SyncEvent evt)
	{
		if(evt == null || evt.getType() != SyncEvent.EVT_OBJ_THUMBNAIL)
			return;
		
		// A thumbnail event must be a SyncableEvent, or this cast throws ClassCastException.
		Syncable syn = ((SyncableEvent)evt).getObject();
		
		if(syn instanceof File)
		{
			File file = (File)syn;
			
			String hash = file.getHashString();
			
			ImageTask task = thumbnailLoader.getPending(hash);

			if(task != null)
			{
				AppUtils.logDebug("------------------EVT_OBJ_THUMBNAIL------------------");
				
				try
				{
					// A build failure is only printed, and the hash stays in requestedFiles.
					task.bitmap = thumbnailLoader.createThumbnail(task, ThumbnailLoader.thumbWidth, ThumbnailLoader.thumbHeight);
					
					if(thumbnailLoader.cacheResult(task))
					{
						// If cacheResult fails, the hash stays in requestedFiles.
						thumbnailLoader.requestedFiles.remove(hash);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	public void onConflict(SyncEvent evt)
	{
		
	}
	
	public void onDownloadProgress(SyncEvent evt)
	{
		
	}
	
	public void onError(SyncEvent evt)
	{
		
	}
	
	public void onPause(SyncEvent evt)
	{
		
	}
	
	public void onResume(SyncEvent evt)
	{
		
	}
	
	public void onUploadProgress(SyncEvent evt)
	{
		
	}
}
