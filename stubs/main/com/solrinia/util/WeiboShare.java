package com.solrinia.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Weibo post service that SendWeibo uses: a post is accepted, kept in
 * lastShared, and reported to the callback as started and then sent. As with the real service,
 * the report comes later, from the main looper, not from inside send().
 */
public class WeiboShare {

	public static String lastShared = null;

	public static void send(final String text, final WeiboSendCallback callback) {
		lastShared = text;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callback.onWeiboSendStarted(true, null);
				callback.onWeiboSendResult(true, null);
			}
		});
	}
}
