package com.solrinia.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes local image files off the UI thread, subsampled to the target size, and shows them in
 * image views. Decoded bitmaps go to the attached ImageCache.
 */
public class ImageLoader {

	private int imageWidth;
	private int imageHeight;
	private ImageCache imageCache = null;
	private ExecutorService executor = null;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Object pauseLock = new Object();
	private boolean pauseWork = false;
	private volatile boolean exitTasksEarly = false;

	public ImageLoader(Context context, int imageSize) {
		imageWidth = imageSize;
		imageHeight = imageSize;
	}

	public void initialize() {
		if (executor == null) {
			executor = Executors.newFixedThreadPool(2);
		}
	}

	public void attach(FragmentManager fragmentManager, ImageCache cache) {
		imageCache = cache;
	}

	public void setImageHeight(int height) {
		imageHeight = height;
	}

	/**
	 * A null path only cancels the view's earlier load.
	 */
	public void loadImage(String path, ImageView imageView) {
		if (imageView == null) {
			return;
		}
		if (path == null) {
			ImageViewHelper.cancelWork(imageView);
			return;
		}
		Bitmap bitmap = imageCache == null ? null : imageCache.get(path);
		if (bitmap != null) {
			ImageViewHelper.cancelWork(imageView);
			imageView.setImageBitmap(bitmap);
			return;
		}
		initialize();
		LoadTask task = new LoadTask(path, imageView, imageWidth, imageHeight);
		ImageViewHelper.bind(imageView, task);
		imageView.setImageDrawable(null);
		executor.execute(task);
	}

	public void setPauseWork(boolean pause) {
		synchronized (pauseLock) {
			pauseWork = pause;
			if (!pause) {
				pauseLock.notifyAll();
			}
		}
	}

	public void setExitTasksEarly(boolean exit) {
		exitTasksEarly = exit;
		setPauseWork(false);
	}

	/**
	 * The cache is held in memory only, so there is nothing to write out.
	 */
	public void flushCache() {
	}

	public void close() {
		setExitTasksEarly(true);
		if (executor != null) {
			executor.shutdownNow();
			executor = null;
		}
		if (imageCache != null) {
			imageCache.clear();
		}
	}

	static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int inSampleSize = 1;
		if (reqWidth > 0 && reqHeight > 0) {
			while (options.outHeight / (inSampleSize * 2) >= reqHeight
					&& options.outWidth / (inSampleSize * 2) >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	final class LoadTask implements Runnable {
		final String path;
		final ImageView imageView;
		final int width;
		final int height;
		volatile boolean cancelled = false;

		LoadTask(String path, ImageView imageView, int width, int height) {
			this.path = path;
			this.imageView = imageView;
			this.width = width;
			this.height = height;
		}

		public void run() {
			synchronized (pauseLock) {
				while (pauseWork && !cancelled && !exitTasksEarly) {
					try {
						pauseLock.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
			}
			if (cancelled || exitTasksEarly) {
				return;
			}
			final Bitmap bitmap = decodeSampledBitmap(path, width, height);
			if (bitmap == null) {
				return;
			}
			if (imageCache != null) {
				imageCache.put(path, bitmap);
			}
			mainHandler.post(new Runnable() {
				public void run() {
					if (!cancelled && !exitTasksEarly && ImageViewHelper.isBound(imageView, LoadTask.this)) {
						ImageViewHelper.unbind(imageView, LoadTask.this);
						imageView.setImageBitmap(bitmap);
					}
				}
			});
		}
	}
}
