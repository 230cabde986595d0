package com.solrinia.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrinia.SolriniaApplication;

/**
 * The screen going off counts as leaving the foreground, so the next screen resumed asks for the
 * lock code.
 */
final class ScreenOffReceiver extends BroadcastReceiver {
	final SolriniaService service;

	ScreenOffReceiver(SolriniaService service) {
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		SolriniaApplication.appReady = false;
	}
}
