/*
 * Receives a thumbnail decoded off the main thread and shows it in one ImageView, fading in from
 * transparent over 200 ms.
 */
package com.solrinia.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

final class ThumbnailViewHandler extends Handler {
	final ThumbnailLoader2 loader;

	ThumbnailViewHandler(ThumbnailLoader2 loader, ImageView view, String url) {
		this.loader = loader;
		this.view = view;
		this.url = url;
	}
	
	private final ImageView view;
	private final String url;

	@SuppressWarnings("deprecation")
	@Override
	public final void handleMessage(final Message msg) {
		switch (msg.what) {
		case 2424: {
			String tag = (String) view.getTag();
			FileLogger.info("ThumbnailHandler", "tag-->" + tag + "&& url-->"
					+ url);
			// List views reuse rows, so the view's tag must still equal the path this handler was
			// made for; otherwise the result belongs to an older row and is dropped.
			if (tag == null || !tag.equals(url)) {
				return;
			}
			Bitmap bitmap = (Bitmap)msg.obj;
			// A null or recycled bitmap leaves the view as it was.
			if (bitmap != null && !bitmap.isRecycled()) {
				BitmapDrawable drawable = new BitmapDrawable(bitmap);
				// Use TransitionDrawable to fade in
				final TransitionDrawable td = new TransitionDrawable(
						new Drawable[] {
								new ColorDrawable(
										android.graphics.Color.TRANSPARENT),
								drawable });
				view.setImageDrawable(td);
				td.startTransition(200);
			}
			return;
		}
		}
	}
}
