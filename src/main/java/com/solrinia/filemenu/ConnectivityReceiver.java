package com.solrinia.filemenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrinia.data.UserConfig;
import com.solrinia.monitor.NetworkMonitor;

/**
 * While photo backup is on, Wi-Fi starts the backup; mobile data starts it only if
 * key_allow_mobile_backup_photo is true and stops it otherwise; no connection stops it.
 */
final class ConnectivityReceiver extends BroadcastReceiver {
	final PhotoBackupManager manager;

	ConnectivityReceiver(PhotoBackupManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (UserConfig.getInstance().getLong("key_photo_backup_on", 0) <= 0) {
			return;
		}
		if (NetworkMonitor.isWifiConnected()) {
			manager.startBackup();
		} else if (NetworkMonitor.isMobileConnected()
				&& UserConfig.getInstance().getBoolean("key_allow_mobile_backup_photo", false)) {
			manager.startBackup();
		} else {
			manager.stopBackup();
		}
	}
}
