package com.solrinia.utils.oauth;

/**
 * Stand-in for the WeChat SDK's share: a text or an image is accepted (to a chat, or to Moments
 * when timeline is true) and kept in lastShared.
 */
public class WeChatShare {

	public static String lastShared = null;

	public static boolean lastTimeline = false;

	public void shareText(String text, boolean timeline) {
		lastShared = text;
		lastTimeline = timeline;
	}

	public void shareImage(String title, String localPath, boolean timeline) {
		lastShared = localPath;
		lastTimeline = timeline;
	}
}
