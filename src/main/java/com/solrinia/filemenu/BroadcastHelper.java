/*
 * Wraps one LocalBroadcastManager for in-process broadcasts that are addressed by action name.
 * init must run first, because it builds the receiver list, the intent cache and the manager that
 * every send uses. Until then register and unregister log an error and return. Receivers are
 * tracked in a list, so each is registered at most once. Intents that carry an extra are held in a
 * queue while SolriniaService is not running, and flushCachedBroadcasts releases them.
 */
package com.solrinia.filemenu;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.solrinia.SolriniaApplication;
import com.solrinia.service.SolriniaService;
import com.solrinia.utils.FileLogger;

import java.util.LinkedList;

public final class BroadcastHelper {
	private static LinkedList receivers;
	private static LocalBroadcastManager localBroadcastManager;
	private static LinkedList cachedIntents;

	public static void init() {
		receivers = new LinkedList();
		cachedIntents = new LinkedList();
		localBroadcastManager = LocalBroadcastManager.getInstance(SolriniaApplication.getAppContext());
	}

	/**
	 * Only receivers that register recorded are unregistered; any other receiver is ignored
	 * without a log.
	 */
	public static void unregister(BroadcastReceiver broadcastreceiver) {
		if (broadcastreceiver == null || localBroadcastManager == null || receivers == null) {
			FileLogger.error("YBroadcastManager", "invalid parameters!");
			return;
		}
		if (receivers.contains(broadcastreceiver)) {
			// Locks the same manager as register, so the list and the real registrations change
			// together.
			synchronized (localBroadcastManager) {
				receivers.remove(broadcastreceiver);
				localBroadcastManager.unregisterReceiver(broadcastreceiver);
			}
			return;
		} else {
			return;
		}
	}

	public static void register(BroadcastReceiver broadcastreceiver, IntentFilter intentfilter) {
		if (broadcastreceiver == null || intentfilter == null || localBroadcastManager == null || receivers == null) {
			FileLogger.error("YBroadcastManager", "invalid parameters");
			return;
		}
		synchronized (localBroadcastManager) {
			// A receiver that registers again is first unregistered, so its old filter is dropped
			// and the list holds it once.
			if (receivers.contains(broadcastreceiver)) {
				FileLogger.error("YBroadcastManager", "unregister old receiver!");
				localBroadcastManager.unregisterReceiver(broadcastreceiver);
				receivers.remove(broadcastreceiver);
			}
			receivers.addLast(broadcastreceiver);
			localBroadcastManager.registerReceiver(broadcastreceiver, intentfilter);
		}
	}

	/**
	 * Delivered at once whether or not SolriniaService runs, and carries no extras.
	 */
	public static void sendBroadcast(String s) {
		if(null != s) {
			Intent broadcastintent = new Intent(s);
			localBroadcastManager.sendBroadcast(broadcastintent);
		}
	}
	


	/**
	 * The extra goes under "information". While SolriniaService is not running the intent is queued
	 * until flushCachedBroadcasts.
	 */
	public static void sendBroadcastWithInfo(String s, String extra) {
		if (s == null || extra == null) {
			FileLogger.error("YBroadcastManager", "action can't be null!");
			return;
		}
		if (!(extra instanceof String)) {
			FileLogger.error("YBroadcastManager", "extra can only be String");
			return;
		}
		Intent broadcastintent;
		broadcastintent = new Intent(s);
		broadcastintent.putExtra("information", extra);
		if (SolriniaService.isRunning()) {
			localBroadcastManager.sendBroadcast(broadcastintent);
			return;
		} else {
			// Kept until the service runs and the cache is flushed
			FileLogger.debug("YBroadcastManager", "add broadcast to cache list " + s);
			// The cache has its own lock because the queue can be added to from any thread while
			// flushCachedBroadcasts drains it.
			synchronized (cachedIntents) {
				cachedIntents.addLast(broadcastintent);
			}
			return;
		}
	}

	public static void flushCachedBroadcasts() {
		synchronized (cachedIntents) {
			// Reads the size once and removes that many intents from the head, so they are sent in
			// the order they were queued.
			int count = cachedIntents.size();
			for (int i = 0; i < count; i++) {
				Intent broadcastintent = (Intent) cachedIntents.removeFirst();
				FileLogger.debug("YBroadcastManager", "send cache broadcast " + broadcastintent.getAction());
				localBroadcastManager.sendBroadcast(broadcastintent);
			}
		}
	}
}
