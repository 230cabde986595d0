package com.solrinia.utils;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * LruCache is an LRU cache for all the recent requests.
 */
final class BitmapLruCache2 extends LruCache<Object, Object> {
	final ImageManager loader;

	BitmapLruCache2(ImageManager loader, int maxsize) {
		super(maxsize);
		this.loader = loader;
	}

	// Calculate approximate size of the bitmap in bytes.
	@Override
	protected final int sizeOf(Object key, Object value) {
		// The cache capacity is counted in bytes. For example, 400 row bytes times 100 rows counts
		// as 40000.
		Bitmap bmp = (Bitmap) value;
		return bmp.getRowBytes() * bmp.getHeight();
	}
}
