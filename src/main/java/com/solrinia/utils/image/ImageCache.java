package com.solrinia.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Memory cache of decoded bitmaps, keyed by file path and sized in KB: an eighth of the VM's
 * memory.
 */
public final class ImageCache {

	private LruCache<String, Bitmap> memoryCache = null;

	public ImageCache(Context context, String uniqueName) {
	}

	public final void open() {
		if (memoryCache == null) {
			memoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
				@Override
				protected int sizeOf(String key, Bitmap value) {
					return value.getRowBytes() * value.getHeight() / 1024;
				}
			};
		}
	}

	final Bitmap get(String key) {
		return memoryCache == null ? null : memoryCache.get(key);
	}

	final void put(String key, Bitmap bitmap) {
		if (memoryCache != null && memoryCache.get(key) == null) {
			memoryCache.put(key, bitmap);
		}
	}

	final void clear() {
		if (memoryCache != null) {
			memoryCache.evictAll();
		}
	}
}
