/*
 * Handles the unpaid-account dialog. Only the positive button acts: it opens the upgrade page in
 * the activity's browser, passing the address under KEY_BROWSER_URL. Any other button does
 * nothing.
 */
package com.solrinia.ui;

import android.content.DialogInterface;

import com.alibaba.fastjson.JSONObject;

final class UpgradeDialogClickListener implements DialogInterface.OnClickListener {
	final AuthorizeTask authorizeTask;

	UpgradeDialogClickListener(AuthorizeTask task) {
		authorizeTask = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			JSONObject browserParams = new JSONObject();
			browserParams.put("KEY_BROWSER_URL", "http://web1.cloud-drive.example/account/upgrade");
			authorizeTask.callback.authorizeActivity.showBrowser(browserParams);
		}
	}
}
