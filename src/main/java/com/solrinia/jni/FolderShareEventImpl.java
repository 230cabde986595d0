/*
 * Wraps one native folder-share event. Each getter passes addr_ and
 * NativeEvent.TYPE_FOLDER_SHARE_EVENT to a shared NativeEvent call, and Util maps the category
 * number to an EventCategory. Only isShared uses this class's own native method.
 */
package com.solrinia.jni;

import com.solrinia.SyncEvent.EventCategory;
import com.solrinia.Syncable;
import com.solrinia.User;
import com.solrinia.fsync.FolderShareEvent;

import java.util.Date;

public class FolderShareEventImpl extends FolderShareEvent {
	long addr_;
	
	static native boolean nIsShared(long addr);
	
	public FolderShareEventImpl(long addr) {
		addr_ = addr;
	}
	
	@Override
	protected void finalize() {
		// The native event is freed only here, when the wrapper is collected; there is no zero
		// check, so addr_ is passed as it stands.
		NativeEvent.nCleanUp(addr_, NativeEvent.TYPE_FOLDER_SHARE_EVENT);
	}
	
	@Override
	public EventCategory getCategory() {
		return Util.intToEventCat(NativeEvent.nGetEventCategory(addr_,
				NativeEvent.TYPE_FOLDER_SHARE_EVENT));
	}
	
	@Override
	public Date getCreatedTime() {
		return NativeEvent.getCreatedTime(addr_, NativeEvent.TYPE_FOLDER_SHARE_EVENT);
	}
	
	@Override
	public User getCreator() {
		return NativeEvent.nGetCreator(addr_, NativeEvent.TYPE_FOLDER_SHARE_EVENT);
	}
	
	@Override
	public String getId() {
		return NativeEvent.nGetId(addr_, NativeEvent.TYPE_FOLDER_SHARE_EVENT);
	}
	
	@Override
	public Syncable getObject() {
		return NativeEvent.getObject(addr_, NativeEvent.TYPE_FOLDER_SHARE_EVENT);
	}
	
	@Override
	public String getSourceDevice() {
		return NativeEvent.nGetSourceDevice(addr_, NativeEvent.TYPE_FOLDER_SHARE_EVENT);
	}
	
	@Override
	public int getType() {
		return NativeEvent.nGetEventType(addr_, NativeEvent.TYPE_FOLDER_SHARE_EVENT);
	}
	
	@Override
	public boolean isShared() {
		return nIsShared(addr_);
	}
}
