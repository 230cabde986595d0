package com.solrinia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Loads 100x100 thumbnails of local image and video files into image views. Requests are
 * decoded one at a time by DecodeHandler on a worker thread, and LoadResultHandler shows each
 * result on the main thread.
 */
public final class ImageManager {

	private static ImageManager instance = null;

	final LinkedList waitingRequests = new LinkedList();
	final LinkedList pendingRequests = new LinkedList();
	int displayMode = 1;
	Handler workerHandler = null;
	Handler resultHandler = null;
	final BitmapLruCache2 cache;

	private ImageManager() {
		cache = new BitmapLruCache2(this, (int) (Runtime.getRuntime().maxMemory() / 8));
	}

	public static ImageManager get(Context context) {
		if (instance == null) {
			instance = new ImageManager();
		}
		return instance;
	}

	public final void load(ImageView iv, String path) {
		if (iv == null || path == null) {
			return;
		}
		iv.setTag(path);
		String key = path + 100 + 100;
		Bitmap bitmap = (Bitmap) cache.get(key);
		if (bitmap != null) {
			setImage(iv, bitmap);
			return;
		}
		iv.setImageDrawable(null);
		waitingRequests.add(new LoadRequest(this, iv, path, key));
		if (workerHandler == null) {
			HandlerThread thread = new HandlerThread("ImageManager");
			thread.start();
			workerHandler = new DecodeHandler(this, thread.getLooper());
			resultHandler = new LoadResultHandler(this);
		}
		dispatchNext();
	}

	final void dispatchNext() {
		if (!pendingRequests.isEmpty() || waitingRequests.isEmpty()) {
			return;
		}
		LoadRequest request = (LoadRequest) waitingRequests.removeFirst();
		pendingRequests.add(request);
		workerHandler.sendMessage(workerHandler.obtainMessage(1, request));
	}

	static void setImage(ImageView iv, Bitmap bitmap) {
		iv.setImageBitmap(bitmap);
	}

	static void notifyLoaded(ImageManager loader) {
	}

	static void processNext(ImageManager loader) {
		Iterator it = loader.waitingRequests.iterator();
		while (it.hasNext()) {
			LoadRequest request = (LoadRequest) it.next();
			if (!request.path.equals(request.imageView.getTag())) {
				it.remove();
			}
		}
	}

	static Bitmap createVideoThumbnail(String path, int width, int height) {
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
		if (bitmap == null) {
			return null;
		}
		return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
	}
}
