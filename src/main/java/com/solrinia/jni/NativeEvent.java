/*
 * Turns event address strings from native code into typed SyncEvent wrappers and provides helpers
 * that those wrappers share. strAddrToEvent splits the string into a type code and an address and
 * picks the Impl class for that code. Each wrapper then passes its own TYPE_ constant to the
 * natives here, so native code knows how to read the address. getCreatedTime and getObject convert
 * native string results into a Date and a Syncable.
 */
package com.solrinia.jni;

import com.solrinia.SyncEvent;
import com.solrinia.SyncEvent.EventCategory;
import com.solrinia.Syncable;
import com.solrinia.User;
import com.solrinia.YException;

import java.util.Date;

public class NativeEvent {
	/**
	 * Event type codes; strAddrToEvent compares the first part of an address string against them,
	 * and each wrapper passes its own code to every native call.
	 */
	public static int TYPE_USER_EVENT = 1;
	public static int TYPE_ERROR_EVENT = 2;
	public static int TYPE_SYNCABLE_EVENT = 3;
	public static int TYPE_FS_CHANGE_EVENT = 4;
	public static int TYPE_GROUP_CHANGE_EVENT = 5;
	public static int TYPE_MARK_SYNC_EVENT = 6;
	public static int TYPE_REQ_JOIN_EVENT = 7;
	public static int TYPE_PROGRESS_EVENT = 8;
	public static int TYPE_FOLDER_SHARE_EVENT = 9;
	public static int TYPE_SYNC_FOLDER_LOST_EVENT = 10;
	public static int TYPE_SYSTEM_EVENT = 11;
	public static int TYPE_CONFLICT_UNFINISHED_EVENT = 12;
	public static int TYPE_CONFLICT_EXIST_EVENT = 13;
	public static int TYPE_PREVIEW_DOWNLOADED_EVENT = 14;
	public static int TYPE_SETTING_CHANGE_EVENT = 15;
	public static int TYPE_USER_CHECKIN_EVENT = 16;
	public static int TYPE_CONFLICT_SYNCED_EXIST_EVENT = 17;
	public static int TYPE_COMMITTER_GOT_EVENT = 18;
	
	public static SyncEvent strAddrToEvent(String addrStr) {
		SyncEvent ret = null;
		if(addrStr == null)	{
			return ret;
		}
		
		// Util.splitAddrStr yields the type code at index 0 and the native address at index 1.
		long addrs[] = Util.splitAddrStr(addrStr);
		
		// A code that matches no branch returns null.
		if (TYPE_USER_EVENT == addrs[0]) {
			ret = new UserEventImpl(addrs[1]);
		} else if (TYPE_ERROR_EVENT == addrs[0]) {
			ret = new ErrorEventImpl(addrs[1]);
		} else if (TYPE_SYSTEM_EVENT == addrs[0]) {
			ret = new SystemEventImpl(addrs[1]);
		} else if (TYPE_SYNCABLE_EVENT == addrs[0]) {
			ret = new SyncableEventImpl(addrs[1]);
		} else if (TYPE_FS_CHANGE_EVENT == addrs[0]) {
			ret = new FSChangeEventImpl(addrs[1]);
		} else if (TYPE_GROUP_CHANGE_EVENT == addrs[0]) {
			ret = new GroupChangeEventImpl(addrs[1]);
		} else if (TYPE_MARK_SYNC_EVENT == addrs[0]) {
			ret = new MarkSyncEventImpl(addrs[1]);
		} else if (TYPE_REQ_JOIN_EVENT == addrs[0]) {
			ret = new RequestJoinEventImpl(addrs[1]);
		} else if (TYPE_PROGRESS_EVENT == addrs[0]) {
			ret = new ProgressEventImpl(addrs[1]);
		} else if (TYPE_SYNC_FOLDER_LOST_EVENT == addrs[0]) {
			ret = new SyncFolderLostEventImpl(addrs[1]);
		} else if (TYPE_CONFLICT_UNFINISHED_EVENT == addrs[0]) {
			ret = new ConflictDragUnfinishedEventImpl(addrs[1]);
		} else if (TYPE_CONFLICT_EXIST_EVENT == addrs[0]) {
			ret = new ConflictExistEventImpl(addrs[1]);
		} else if (TYPE_PREVIEW_DOWNLOADED_EVENT == addrs[0]) {
			ret = new PreviewDownloadedEventImpl(addrs[1]);
		} else if (TYPE_SETTING_CHANGE_EVENT == addrs[0]) {
			ret = new SettingChangeEventImpl(addrs[1]);
		} else if (TYPE_USER_CHECKIN_EVENT == addrs[0]) {
			ret = new UserCheckinEventImpl(addrs[1]);
		} else if (TYPE_CONFLICT_SYNCED_EXIST_EVENT == addrs[0]) {
			ret = new ConflictSyncedExistEventImpl(addrs[1]);
		} else if (TYPE_COMMITTER_GOT_EVENT == addrs[0]) {
			ret = new CommitterGotEventImpl(addrs[1]);
		}
		
		return ret;
	}
	
	public static Date getCreatedTime(long addr, int type) {
		String timeStr = nGetCreatedTime(addr, type);
		// The creation time arrives as decimal milliseconds since the epoch, so "2000" gives a
		// Date two seconds after it.
		long milliseconds = Long.parseLong(timeStr);
		
		return new Date(milliseconds);
	}
	
	public static EventCategory getEventCategory(long addr, int type) {
		return Util.intToEventCat(nGetEventCategory(addr, type));
	}
	
	public static Syncable getObject(long addr, int type) {
		Syncable ret = null;
		// A YException from the native lookup is printed and swallowed, so callers see null
		// exactly as when native code reports no object.
		try {
			String addrStr = nGetObject(addr, type);
			if (addrStr != null) {
				ret = Util.strAddrToSyncable(addrStr);
			}
		} catch (YException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Each native here is keyed by address and event type code, letting one declaration serve
	 * every event class.
	 */
	static native void nCleanUp(long addr, int type);
	static native String nGetCreatedTime(long addr, int type);
	static native User nGetCreator(long addr, int type);
	static native int nGetEventCategory(long addr, int type);
	static native int nGetEventType(long addr, int type);
	static native String nGetId(long addr, int type);
	static native String nGetObject(long addr, int type) throws YException;
	static native String nGetSourceDevice(long addr, int type);
	
	
}
