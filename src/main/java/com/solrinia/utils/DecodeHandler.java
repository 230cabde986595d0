package com.solrinia.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Locale;

/**
 * DecodeHandler.
 * This handler takes a LoadRequest, decodes it, puts the result to the
 * cache and sends it back to the result handler.
 */
final class DecodeHandler extends Handler {
	final ImageManager loader;

	public DecodeHandler(ImageManager loader, Looper looper) {
		super(looper);
		this.loader = loader;
	}

	/**
	 * Runs on the worker looper passed in. Message 1 carries a LoadRequest; message 3 stops the
	 * looper.
	 */
	@Override
	public final void handleMessage(Message msg) {
		Message message = null;
		Bitmap bitmap = null;
		LoadRequest request = null;

		if (msg != null) {
			switch (msg.what) {
			case 1:
				// Take message object which contains the load request
				if (msg.obj != null && msg.obj instanceof LoadRequest) {
					request = (LoadRequest) msg.obj;

					if (request.path == null)
						break;

					// Decode the bitmap
					request.path.toLowerCase(Locale.ENGLISH).contains("dcim");
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inSampleSize = 1;
					// The first pass reads only the dimensions and allocates no pixels.
					opts.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(request.path, opts);
					// For example, 4000x3000 gives 48000000/2000000 = 24, and the decoder rounds
					// that down to 16. Images under 500000 pixels give 0, which the decoder treats
					// as 1.
					int num = opts.outHeight * opts.outWidth * 4 / 2000000;
					opts.inSampleSize = num;
					opts.inJustDecodeBounds = false;
					bitmap = BitmapFactory.decodeFile(request.path, opts);
					if (request.width != 0 && request.height != 0) {
						// A video gets a frame thumbnail, replacing whatever the file decode
						// produced.
						if (request.path.endsWith("mp4"))
							bitmap = ImageManager.createVideoThumbnail(
									request.path, request.width, request.height);
						else
							bitmap = ThumbnailUtils.extractThumbnail(bitmap,
									request.width, request.height,
									ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
					}
					// If we successfully decoded it then place it to the cache
					if (bitmap != null) {
						// Sized results are keyed as path+width+height, so "/a.jpg" at 100x100
						// becomes "/a.jpg100100". An existing entry is kept rather than replaced.
						if (request.width != 0 && request.height != 0) {
							if (loader.cache.get(request.path + request.width
									+ request.height) == null)
								loader.cache.put(request.path + request.width
										+ request.height, bitmap);
						} else {
							if (loader.cache.get(request.path) == null)
								loader.cache.put(request.path, bitmap);
						}
					}
				}

				// Send back to display
				if (loader.resultHandler != null) {
					// This is sent even when decoding failed, with a null bitmap, so the result
					// handler still dequeues its request.
					message = loader.resultHandler.obtainMessage(
							2, bitmap);
					loader.resultHandler.sendMessage(message);
				}
				break;

			// Received a shutdown message, in response to it quit the looper
			case 3:
				// Ends this worker thread's loop; later messages are not handled.
				Looper.myLooper().quit();
				break;

			default:
				break;
			}
		}
	}
}
