package com.solrinia.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Message;

import com.solrinia.view.ListItemView;

/**
 * LoadResultHandler.
 * This is a handler which accepts processed bitmaps. It's job is to take 
 * them and put them to the image views. 
 */
final class LoadResultHandler extends Handler {
	final ImageManager loader;

	LoadResultHandler(ImageManager loader) {
		this.loader = loader;
	}

	/**
	 * Runs on this handler's own looper. Every message, including skipped results and unknown
	 * codes, reaches processNext and dispatchNext below, so the queue keeps moving.
	 */
	@Override
	public final void handleMessage(Message msg) {
		if (msg != null) {
			switch (msg.what) {
			case 2: {
				// A code 2 result pairs with the oldest pending request. That request is removed
				// even when nothing ends up shown, so results must arrive in request order.
				final LoadRequest request = (LoadRequest) loader.pendingRequests.remove();

				if (request == null || request.imageView == null
						|| request.imageView.getTag() == null) {
					break;
				}

				if (request.path == null)
					break;

				if (msg.obj instanceof Bitmap) {
					Bitmap bitmap = (Bitmap) msg.obj;
					if (bitmap == null)
						break;
					// Only show the bitmap if the view still waits for this path
					if (request.path.equals((String) request.imageView.getTag())) {
						if (loader.displayMode == 1) {
							ImageManager.setImage(request.imageView, bitmap);
						} else if (loader.displayMode == 2) {
							// Make a TransitionDrawable to perform a
							// crossfade
							ListItemView view = request.itemView;
							// Starts transparent and crossfades into the bitmap over 300 ms.
							Drawable[] layers = {
									new ColorDrawable(android.graphics.Color.TRANSPARENT),
									new BitmapDrawable(bitmap) };
							TransitionDrawable transition = new TransitionDrawable(
									layers);
							transition.setCrossFadeEnabled(true);
							view.setIconDrawable(transition);
							transition.startTransition(300);
						}

						ImageManager.notifyLoaded(loader);
					}
				}
			}
				break;

			default:
				break;
			}
		}

		ImageManager.processNext(loader);

		if (loader.workerHandler != null) {
			loader.dispatchNext();
		}
	}
}
