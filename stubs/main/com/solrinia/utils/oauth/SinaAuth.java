package com.solrinia.utils.oauth;

import android.content.Intent;

/**
 * Stand-in for the Sina Weibo SDK: sign-in as in StandInAuth (provider "sina"); the SSO
 * activity result has nothing to finish; a post to Weibo is accepted and kept in lastShared.
 */
public class SinaAuth extends StandInAuth {

	public static String lastShared = null;

	public SinaAuth() {
		super("sina");
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void shareText(String text) {
		lastShared = text;
	}
}
