/*
 * Worker loop for ThumbnailLoader. While loading is set, it takes tasks from pendingQueue, skips
 * those whose view is off screen, uses a cached bitmap or builds a thumbnail, and passes any
 * result to cacheResult. An empty queue is polled once a second, and after 20 empty polls
 * retryCount reaches 20000 and stopListening is called.
 */
package com.solrinia.utils;

import java.io.IOException;

final class ImageLoadTask implements Runnable 
{
	final ThumbnailLoader thumbnailLoader;
	
	ImageLoadTask(final ThumbnailLoader thumbnailLoader)
	{
		this.thumbnailLoader = thumbnailLoader;
	}
	
	public void run()
	{
		AppUtils.logDebug("RUNNING");
		
		while (thumbnailLoader.loading)
		{
			if (null == thumbnailLoader.pendingQueue || thumbnailLoader.pendingQueue.isEmpty())
			{
				if(thumbnailLoader.retryCount >= 20 * 1000)
				{
					thumbnailLoader.stopListening();
					continue;
				}
					
				ThumbnailLoader.sleepQuietly(1 * 1000);
				
				thumbnailLoader.retryCount += 1 * 1000;
				
				continue;
			}

			final ImageTask task = (ImageTask) thumbnailLoader.pendingQueue.remove();

			if (task == null || !task.isVisibleOnScreen())
			{
				continue;
			}
			
			task.bitmap = thumbnailLoader.getCachedBitmap(task.file.getHashString());

			// Visibility is checked again because the view may have left the screen during the
			// cache lookup.
			if (task.bitmap == null && task.isVisibleOnScreen())
			{
				try
				{
					task.bitmap = thumbnailLoader.createThumbnail(task, ThumbnailLoader.thumbWidth, ThumbnailLoader.thumbHeight);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}

			if (task.bitmap != null)
			{
				thumbnailLoader.cacheResult(task);
			}

			// Any dequeued visible task resets the idle count, so the 20-second idle timer starts
			// over.
			thumbnailLoader.retryCount = 0;
			ThumbnailLoader.sleepQuietly(50);
		}
		
		AppUtils.logDebug("END");
	}
}
