package com.solrinia.filemenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A system language change resets the configuration, so the app's chosen language is applied again.
 */
final class LocaleReceiver extends BroadcastReceiver {
	final LocaleManager manager;

	LocaleReceiver(LocaleManager manager) {
		this.manager = manager;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		manager.applyLocale();
	}
}
