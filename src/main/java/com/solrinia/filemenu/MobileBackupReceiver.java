package com.solrinia.filemenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrinia.data.UserConfig;
import com.solrinia.monitor.NetworkMonitor;

/**
 * While photo backup is on, Wi-Fi always starts the backup. On mobile data it starts only if
 * key_allow_mobile_backup_photo is true and stops otherwise. With no connection nothing changes.
 */
final class MobileBackupReceiver extends BroadcastReceiver {
	final PhotoBackupManager manager;

	MobileBackupReceiver(PhotoBackupManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(
				"task_allow_mobile_backup_photo")
				&& UserConfig.getInstance().getLong("key_photo_backup_on", 0) > 0) {
			boolean config = UserConfig.getInstance().getBoolean(
					"key_allow_mobile_backup_photo",
					false);
			if (!NetworkMonitor.isWifiConnected()) {
				if (!NetworkMonitor.isMobileConnected()) {
					return;
				}
				// On mobile data the backup runs only when the user allows it
				if (!config) {
					manager.stopBackup();
					return;
				}
			}
			manager.startBackup();
		}
	}
}
