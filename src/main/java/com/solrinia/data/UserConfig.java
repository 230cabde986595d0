/*
 * Reads and writes app settings in the SharedPreferences supplied by SolriniaApplication, through
 * one shared instance. Each put or remove opens its own editor and commits synchronously, so the
 * value is stored before the call returns. The static OAuth helpers store and restore the
 * provider, user id and access token as three separate string keys.
 */
package com.solrinia.data;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.solrinia.Oauth;
import com.solrinia.SolriniaApplication;
import com.solrinia.utils.FileLogger;

public final class UserConfig {
	
	private static UserConfig instance = null; 
	private SharedPreferences preferences = null;
	
	private UserConfig() {
		preferences = SolriniaApplication.getPrefs();
		FileLogger.info("UserConfig", "UserConfig--> "+preferences);
	}
	
	public static UserConfig getInstance() {
		if (instance == null)
			instance = new UserConfig();
		
		return instance;
	}
	
	public final void remove(String attr) {
		Editor editor = preferences.edit();
		editor.remove(attr);
		editor.commit();
	}
	
	public final void putInt(String attr, int value) {
		Editor editor = preferences.edit();
		editor.putInt(attr, value);
		editor.commit();
	}
	
	public final void putLong(String attr, long value) {
		Editor editor = preferences.edit();
		editor.putLong(attr, value);
		editor.commit();
	}
	
	public final void putString(String attr, String value) {
		Editor editor = preferences.edit();
		editor.putString(attr, value);
		editor.commit();
	}
	
	public final void putBoolean(String attr, boolean value) {
		Editor editor = preferences.edit();
		editor.putBoolean(attr, value);
		editor.commit();
	}
	
	/**
	 * A missing key reads as 0, which cannot be told apart from a stored 0.
	 */
	public final int getInt(String attr) {
		return preferences.getInt(attr, 0);
	}
	
	public final long getLong(String attr, long defaultValue) {
		return preferences.getLong(attr, defaultValue);
	}
	
	public final String getString(String attr, String defaultValue) {
		return preferences.getString(attr, defaultValue);
	}
	
	public final boolean getBoolean(String attr, boolean defaultValue) {
		return preferences.getBoolean(attr, defaultValue);
	}
	
	/**
	 * Each of the three keys is written with its own commit, under the same names that loadOauth
	 * and clearOauth use.
	 */
	public static void saveOauth(Oauth oauth) {
		UserConfig.getInstance().putString("oauth_provider", oauth.getProvider());
		UserConfig.getInstance().putString("oauth_uid", oauth.getUid());
		UserConfig.getInstance().putString("oauth_token", oauth.getAccessToken());
	}
	
	/**
	 * Each key is removed with its own commit, so these are three separate writes.
	 */
	public final void clearOauth() {
		remove("oauth_provider");
		remove("oauth_uid");
		remove("oauth_token");
	}
	
	/**
	 * Returns an Oauth only when all three keys are present; if any one is missing, null.
	 */
	public static Oauth loadOauth() {
		String provider = getInstance().getString("oauth_provider", null);
		if (provider != null) {
			String uid = getInstance().getString("oauth_uid", null);
			if (uid != null) {
				String accessToken = getInstance().getString("oauth_token", null);
				if (accessToken != null) {
					return new Oauth(provider, uid, accessToken);
				}
			}
		}
		return null;
	}
}
