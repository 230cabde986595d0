/*
 * Wraps one native group-change event the same way FolderShareEventImpl wraps its event. Shared
 * NativeEvent calls tagged with NativeEvent.TYPE_GROUP_CHANGE_EVENT answer the common SyncEvent
 * getters, and finalize releases the native handle. The class's own native method supplies the
 * event's users as Member objects.
 */
package com.solrinia.jni;

import com.solrinia.SyncEvent.EventCategory;
import com.solrinia.Syncable;
import com.solrinia.User;
import com.solrinia.fsync.GroupChangeEvent;
import com.solrinia.fsync.Member;

import java.util.Date;

public class GroupChangeEventImpl extends GroupChangeEvent {
	long addr_;
	
	/**
	 * Native code returns the users already built as Member objects, so getUsers needs no
	 * Java-side conversion.
	 */
	static native Member[] nGetUsers(long addr);
	
	public GroupChangeEventImpl(long addr) {
		addr_ = addr;
	}
	
	@Override
	protected void finalize() {
		NativeEvent.nCleanUp(addr_, NativeEvent.TYPE_GROUP_CHANGE_EVENT);
	}
	
	@Override
	public EventCategory getCategory() {
		return Util.intToEventCat(NativeEvent.nGetEventCategory(addr_,
				NativeEvent.TYPE_GROUP_CHANGE_EVENT));
	}
	
	@Override
	public Date getCreatedTime() {
		return NativeEvent.getCreatedTime(addr_, NativeEvent.TYPE_GROUP_CHANGE_EVENT);
	}
	
	@Override
	public User getCreator() {
		return NativeEvent.nGetCreator(addr_, NativeEvent.TYPE_GROUP_CHANGE_EVENT);
	}
	
	@Override
	public String getId() {
		return NativeEvent.nGetId(addr_, NativeEvent.TYPE_GROUP_CHANGE_EVENT);
	}
	
	@Override
	public Syncable getObject() {
		return NativeEvent.getObject(addr_, NativeEvent.TYPE_GROUP_CHANGE_EVENT);
	}
	
	@Override
	public String getSourceDevice() {
		return NativeEvent.nGetSourceDevice(addr_,
				NativeEvent.TYPE_GROUP_CHANGE_EVENT);
	}
	
	@Override
	public int getType() {
		return NativeEvent.nGetEventType(addr_, NativeEvent.TYPE_GROUP_CHANGE_EVENT);
	}
	
	@Override
	public Member[] getUsers() {
		return nGetUsers(addr_);
	}
}
