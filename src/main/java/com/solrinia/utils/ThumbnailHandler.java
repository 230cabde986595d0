/*
 * Fades in the bitmap of each ImageTask posted as msg.obj, on the thread whose looper the handler
 * uses. Other messages are ignored.
 */
package com.solrinia.utils;

import android.os.Handler;
import android.os.Message;

final class ThumbnailHandler extends Handler
{
	final ThumbnailLoader thumbnailLoader;
	
	ThumbnailHandler(final ThumbnailLoader thumbnailLoader)
	{
		this.thumbnailLoader = thumbnailLoader;
	}
	
	public void handleMessage(Message msg)
	{
		if(msg.obj instanceof ImageTask)
		{
			ImageTask task = (ImageTask)msg.obj;

			task.showWithFade();
		}
	}
}
