/*
 * Sync event for a setting change, telling which kind of setting changed, whether the change has
 * ended and its error code.
 */
package com.solrinia.fsync;

import com.solrinia.SyncableEvent;
import com.solrinia.YException;

public abstract class SettingChangeEvent extends SyncableEvent{
	public abstract SettingChangeEvent.SettingChangeType getSettingChangeType();
	public abstract boolean	isChangeEnd();
	public abstract YException.ErrorCode	getErrorCode();

    public enum SettingChangeType {
        	SETTING_CHANGE_FILESYSTEM,
        	SETTING_CHANGE_TRASH,
        	SETTING_CHANGE_PUBLIC_LINK,
        }
}
