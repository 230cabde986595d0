/*
 * Shared thumbnail loader. load shows a cached bitmap at once, or else hands a ThumbnailJob to the
 * thread pool, which decodes with decodeScaled and posts to a ThumbnailViewHandler for that view
 * and path. Bitmaps are held by soft references keyed by path, so the runtime may drop them and
 * the next load decodes again.
 */
package com.solrinia.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageView;

import com.solrinia.executor.ThreadPoolManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public enum ThumbnailLoader2 {

	INSTANCE;

	private final Map<String, SoftReference<Bitmap>> bitmapCache = Collections
			.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	HashMap positionBitmaps = null;
	
	/**
	 * Returns null for the empty path, for "N/A", for an undecodable file or on any exception. The
	 * result is stretched to exactly sWidth by sHeight without keeping the aspect ratio.
	 */
	Bitmap decodeScaled(final String url, final int sWidth, final int sHeight) {
		Bitmap image = null;
		FileInputStream fis = null;
		try {
			if (!url.equals("") && !url.equals("N/A")) {
				fis = new FileInputStream(url);
			} else {
				return null;
			}

			final Bitmap sourceImage = BitmapFactory.decodeStream(fis);
			if (sourceImage == null) {
				return null;
			}
			image = Bitmap.createScaledBitmap(sourceImage, sWidth, sHeight, true);
			bitmapCache.put(url, new SoftReference<Bitmap>(image));
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return image;
	}

	public void load(int position, final String url, final ImageView view) {
		Bitmap image = null;
		if (bitmapCache.containsKey(url)) {
			image = bitmapCache.get(url).get();
		}

		if (image != null && !image.isRecycled()) {
			view.setImageBitmap(image);
			view.postInvalidate();
		} else {
			// A Handler built this way uses the calling thread's Looper, so load has to run on a
			// Looper thread such as the UI thread.
			Handler viewHandler = new ThumbnailViewHandler(this, view, url);
			ThreadPoolManager.getInstance().execute(
					new ThumbnailJob(this, url, position, viewHandler));
		}
	}
	
	 /**
     * Sets the map that receives each loaded bitmap by list position.
     * @param map
     */
    public void setPositionCache(HashMap
    		map){
    	this.positionBitmaps = map;
    }
}
