/*
 * An LRU bitmap cache keyed by string that measures each entry in kilobytes, so maxSize is a
 * kilobyte budget shared with ThumbnailLoader.
 */
package com.solrinia.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

final class BitmapLruCache extends LruCache<String, Bitmap> 
{
	final ThumbnailLoader thumbnailLoader;
	
	BitmapLruCache(final ThumbnailLoader thumbnailLoader, final int maxSize)
	{
		super(maxSize);
		this.thumbnailLoader = thumbnailLoader;
	}

	protected int sizeOf(String key, Bitmap value) 
	{
		// Integer division rounds down. For example, 400 row bytes times 100 rows divided by 1024
		// gives 39, and a bitmap under 1 KB counts as 0.
		return value.getRowBytes() * value.getHeight() / 1024;
	}
}
