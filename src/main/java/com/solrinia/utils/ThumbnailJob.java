/*
 * Runs on a pool thread to decode one file into a 96x96 thumbnail through
 * ThumbnailLoader2.decodeScaled. When the loader has a position map, it records the result under
 * its list position. It then posts the result to the handler bound to the requesting view.
 */
package com.solrinia.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class ThumbnailJob implements Runnable {
	final ThumbnailLoader2 loader;

	ThumbnailJob(ThumbnailLoader2 loader, String url, int position, Handler viewHandler) {
		this.loader = loader;
		this.url = url;
		this.width = 96;
		this.height = 96;
		this.position = position;
		this.handler = viewHandler;
	}
	private final String url;
	private final int width, height, position;
	private final Handler handler;

	@Override
	public final void run() {
		Bitmap bitmap = null;
		FileLogger.info("ThumbnailHandler", "queueJob-->" + url);
		bitmap = loader.decodeScaled(url, width, height);
		if(loader.positionBitmaps != null){
			synchronized (loader.positionBitmaps) {
				loader.positionBitmaps.put(position, bitmap);
			}
			FileLogger.info("ThumbnailHandler", "position && loadurl-->"
					+ position + "->" + url);
		}
		Message message = Message.obtain();
		// 2424 is the code ThumbnailViewHandler acts on; a null bitmap is still stored and sent.
		message.what = 2424;
		message.obj = bitmap;
		handler.sendMessage(message);
	}
}
