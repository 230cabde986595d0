package com.solrinia.filemenu;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.solrinia.R;
import com.solrinia.SolriniaApplication;

public final class NotificationHelper {

	/**
	 * A null intent becomes an empty Intent. Reusing an id replaces the earlier notification, and
	 * tapping it removes it. With request code 0 and flags 0, an equal Intent reuses the existing
	 * PendingIntent and its old extras.
	 */
	public static final void showNotification(String title, String body,
			int id, Intent intent) {
		NotificationManager nm = (NotificationManager) SolriniaApplication
				.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
		Intent notificationIntent = intent != null ? intent : new Intent();
		PendingIntent contentIntent = PendingIntent
				.getActivity(SolriniaApplication.getAppContext(), 0,
						notificationIntent, 0);

		Notification notification = new Notification(
				R.drawable.yun_notification_icon, title, System
						.currentTimeMillis());
		notification.setLatestEventInfo(SolriniaApplication.getAppContext(), title,
				body, contentIntent);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		nm.notify(id, notification);
	}
}
