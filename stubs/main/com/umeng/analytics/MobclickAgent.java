package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), which is not served
 * by Maven Central. The app only reports page sessions and events to it, so every call does
 * nothing.
 */
public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void onEvent(Context context, String eventId, HashMap<String, String> map) {
	}
}
