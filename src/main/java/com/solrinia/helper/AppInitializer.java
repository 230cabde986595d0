package com.solrinia.helper;

import com.solrinia.filemenu.LocaleManager;

/**
 * Runs as each screen is constructed, before it has a context of its own, so it works on the
 * application context only: it applies the interface language saved in the settings, so that a
 * new screen shows in that language. Running it again changes nothing.
 */
public final class AppInitializer {
	private static AppInitializer instance = null;

	public static AppInitializer getInstance() {
		if (instance == null) {
			instance = new AppInitializer();
		}
		return instance;
	}

	public final void init() {
		LocaleManager.getInstance().applyLocale();
	}
}
