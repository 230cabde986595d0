/*
 * Caches whether external storage is mounted, refreshed from the platform's mount and unmount
 * broadcasts through a StorageStateReceiver.
 */
package com.solrinia.monitor;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import com.solrinia.SolriniaApplication;

public final class StorageMonitor {
	/**
	 * Holds only MEDIA_MOUNTED or MEDIA_UNMOUNTED, so isMounted reports the last update, not a
	 * live query.
	 */
	private static String mountState = Environment.MEDIA_UNMOUNTED;
	private static BroadcastReceiver mountReceiver =  new StorageStateReceiver();

	/**
	 * Refreshes at once after registering, as NetworkMonitor does.
	 */
	public static void registerListener() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		// Media mount broadcasts carry a file: URI, so without this scheme the filter would not
		// match them.
		filter.addDataScheme("file");
		SolriniaApplication.getAppContext().registerReceiver(mountReceiver, filter);
		updateMountState();
	}

	public static boolean isMounted() {
		return mountState.equals(Environment.MEDIA_MOUNTED);
	}

	public static void updateMountState() {
		String externalStorageState = Environment.getExternalStorageState();
		// Any state other than mounted, such as read-only, is stored as unmounted.
		if (externalStorageState.equals(Environment.MEDIA_MOUNTED)) {
			mountState = Environment.MEDIA_MOUNTED;
		} else {
			mountState = Environment.MEDIA_UNMOUNTED;
		}
	}
}
