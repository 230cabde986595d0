package com.solrinia.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class StorageStateReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		StorageMonitor.updateMountState();
	}
}
