package com.solrinia.fsync;

import com.solrinia.SyncableEvent;
import com.solrinia.YException$ErrorCode;

/**
 * Reports which setting changed, whether the change finished, and any error code.
 */
public abstract class SettingChangeEvent extends SyncableEvent{
	public abstract SettingChangeEvent$SettingChangeType getSettingChangeType();
	public abstract boolean	isChangeEnd();
	public abstract YException$ErrorCode	getErrorCode();
}
