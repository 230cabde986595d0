package com.solrinia.utils.image;

import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps the load each image view waits for, so a newer load or cancelWork can drop the older one.
 * A load holds its view, so it is kept weakly: an entry left by a load that never shows its image
 * does not keep the view alive.
 */
public final class ImageViewHelper {

	private static final Map<ImageView, WeakReference<ImageLoader.LoadTask>> pending = Collections
			.synchronizedMap(new WeakHashMap<ImageView, WeakReference<ImageLoader.LoadTask>>());

	static void bind(ImageView imageView, ImageLoader.LoadTask task) {
		ImageLoader.LoadTask old = taskOf(pending.put(imageView, new WeakReference<ImageLoader.LoadTask>(task)));
		if (old != null && old != task) {
			old.cancelled = true;
		}
	}

	static boolean isBound(ImageView imageView, ImageLoader.LoadTask task) {
		return taskOf(pending.get(imageView)) == task;
	}

	static void unbind(ImageView imageView, ImageLoader.LoadTask task) {
		synchronized (pending) {
			if (taskOf(pending.get(imageView)) == task) {
				pending.remove(imageView);
			}
		}
	}

	public static void cancelWork(ImageView imageView) {
		ImageLoader.LoadTask task = taskOf(pending.remove(imageView));
		if (task != null) {
			task.cancelled = true;
		}
	}

	private static ImageLoader.LoadTask taskOf(WeakReference<ImageLoader.LoadTask> reference) {
		return reference == null ? null : reference.get();
	}
}
