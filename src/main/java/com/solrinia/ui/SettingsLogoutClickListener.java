/*
 * Handles dialog button clicks for the settings screen: the positive button calls
 * AppUtils.unbindDevice with the fragment's activity.
 */
package com.solrinia.ui;

import android.content.DialogInterface;

import com.solrinia.utils.AppUtils;

final class SettingsLogoutClickListener implements
		android.content.DialogInterface.OnClickListener {

	final SettingsFragment fragment;

	SettingsLogoutClickListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE: {
			// positive
			AppUtils.unbindDevice(fragment.getActivity());
			break;
		}
		// Negative and neutral buttons do nothing here.
		default:
			break;
		}
	}
}
