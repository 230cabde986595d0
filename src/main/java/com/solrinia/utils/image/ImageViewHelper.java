package com.solrinia.utils.image;

import android.widget.ImageView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps the load each image view waits for, so a newer load or cancelWork can drop the older one.
 */
public final class ImageViewHelper {

	private static final Map<ImageView, ImageLoader.LoadTask> pending = Collections
			.synchronizedMap(new WeakHashMap<ImageView, ImageLoader.LoadTask>());

	static void bind(ImageView imageView, ImageLoader.LoadTask task) {
		ImageLoader.LoadTask old = pending.put(imageView, task);
		if (old != null && old != task) {
			old.cancelled = true;
		}
	}

	static boolean isBound(ImageView imageView, ImageLoader.LoadTask task) {
		return pending.get(imageView) == task;
	}

	static void unbind(ImageView imageView, ImageLoader.LoadTask task) {
		synchronized (pending) {
			if (pending.get(imageView) == task) {
				pending.remove(imageView);
			}
		}
	}

	public static void cancelWork(ImageView imageView) {
		ImageLoader.LoadTask task = pending.remove(imageView);
		if (task != null) {
			task.cancelled = true;
		}
	}
}
