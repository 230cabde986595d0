package com.solrinia.fsync;

/**
 * Setting areas whose changes raise a SettingChangeEvent.
 */
public enum SettingChangeEvent$SettingChangeType {
    	SETTING_CHANGE_FILESYSTEM,
    	SETTING_CHANGE_TRASH,
    	SETTING_CHANGE_PUBLIC_LINK,
    }
