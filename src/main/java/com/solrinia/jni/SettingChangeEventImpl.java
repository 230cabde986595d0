/*
 * Wraps a native setting-change event at address addr_ and forwards each getter to native code.
 * Common fields are read through NativeEvent using TYPE_SETTING_CHANGE_EVENT. The error code, the
 * kind of setting changed and whether the change has ended come from this class's own native
 * methods. finalize hands the address to NativeEvent for native cleanup under the same tag.
 */
package com.solrinia.jni;

import com.solrinia.SyncEvent.EventCategory;
import com.solrinia.Syncable;
import com.solrinia.User;
import com.solrinia.YException.ErrorCode;
import com.solrinia.fsync.SettingChangeEvent;
import com.solrinia.fsync.SettingChangeEvent.SettingChangeType;

import java.util.Date;

public class SettingChangeEventImpl extends SettingChangeEvent {
    long addr_;
    public SettingChangeEventImpl(long addr) { addr_ = addr; }
    protected void finalize() { NativeEvent.nCleanUp(addr_, NativeEvent.TYPE_SETTING_CHANGE_EVENT); }
    public EventCategory getCategory() { return Util.intToEventCat(NativeEvent.nGetEventCategory(addr_, NativeEvent.TYPE_SETTING_CHANGE_EVENT)); }
    public Date getCreatedTime() { return NativeEvent.getCreatedTime(addr_, NativeEvent.TYPE_SETTING_CHANGE_EVENT); }
    public User getCreator() { return NativeEvent.nGetCreator(addr_, NativeEvent.TYPE_SETTING_CHANGE_EVENT); }

    static native ErrorCode nGetErrorCode(long addr);
    public ErrorCode getErrorCode() { return nGetErrorCode(addr_); }

    public String getId() { return NativeEvent.nGetId(addr_, NativeEvent.TYPE_SETTING_CHANGE_EVENT); }
    public Syncable getObject() { return NativeEvent.getObject(addr_, NativeEvent.TYPE_SETTING_CHANGE_EVENT); }

    static native int nGetSettingChangeType(long addr);
    public SettingChangeType getSettingChangeType() {
    	int i = nGetSettingChangeType(addr_);
    	// Writes the raw native code to standard output on every call, before it is mapped.
    	System.out.println("SettingChangeType-->"+i);
    	// Code 0 maps to filesystem, 1 to trash and 2 to public link; any other value, for example
    	// 5, also falls back to filesystem.
    	switch(i){
    	case 0:
    		return SettingChangeType.SETTING_CHANGE_FILESYSTEM;
    	case 2:
    		return SettingChangeType.SETTING_CHANGE_PUBLIC_LINK;
    	case 1:
    		return SettingChangeType.SETTING_CHANGE_TRASH;
    	default:
    		return SettingChangeType.SETTING_CHANGE_FILESYSTEM;
    	}
    }

    public String getSourceDevice() { return NativeEvent.nGetSourceDevice(addr_, NativeEvent.TYPE_SETTING_CHANGE_EVENT); }
    public int getType() { return NativeEvent.nGetEventType(addr_, NativeEvent.TYPE_SETTING_CHANGE_EVENT); }

    static native boolean nIsChangeEnd(long addr);
    public boolean isChangeEnd() { return nIsChangeEnd(addr_); }
}
