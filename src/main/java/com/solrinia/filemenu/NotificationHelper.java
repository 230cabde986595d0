package com.solrinia.filemenu;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.solrinia.R;
import com.solrinia.SolriniaApplication;

public final class NotificationHelper {

	/**
	 * A null intent becomes an empty Intent. Reusing an id replaces the earlier notification, and
	 * tapping it removes it. With request code 0 and no update flag, an equal Intent reuses the
	 * existing PendingIntent and its old extras.
	 */
	public static final void showNotification(String title, String body,
			int id, Intent intent) {
		NotificationManager nm = (NotificationManager) SolriniaApplication
				.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
		Intent notificationIntent = intent != null ? intent : new Intent();
		PendingIntent contentIntent = PendingIntent
				.getActivity(SolriniaApplication.getAppContext(), 0,
						notificationIntent, PendingIntent.FLAG_IMMUTABLE);

		nm.createNotificationChannel(new NotificationChannel("solrinia",
				SolriniaApplication.getAppContext().getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		Notification notification = new Notification.Builder(SolriniaApplication.getAppContext(), "solrinia")
				.setSmallIcon(R.drawable.yun_notification_icon).setTicker(title).setWhen(System
						.currentTimeMillis())
				.setContentTitle(title).setContentText(body).setContentIntent(contentIntent).build();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		nm.notify(id, notification);
	}
}
