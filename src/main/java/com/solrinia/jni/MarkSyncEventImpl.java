/*
 * Wraps a native mark-sync event at addr_ behind the MarkSyncEvent API. Every common event getter
 * forwards to NativeEvent with TYPE_MARK_SYNC_EVENT, so native code knows how to interpret the
 * address; only getDevice uses a native of its own. finalize hands the address to
 * NativeEvent.nCleanUp when the wrapper is collected.
 */
package com.solrinia.jni;

import com.solrinia.Device;
import com.solrinia.SyncEvent.EventCategory;
import com.solrinia.Syncable;
import com.solrinia.User;
import com.solrinia.fsync.MarkSyncEvent;

import java.util.Date;

public class MarkSyncEventImpl extends MarkSyncEvent {

	long addr_;
	
	public MarkSyncEventImpl(long addr) {
		addr_ = addr;
	}
	
	/* (non-Javadoc)
	 * @see com.solrinia.SyncEvent#getCategory()
	 */
	@Override
	public EventCategory getCategory() {
		// The raw category integer from native code is mapped to EventCategory by
		// Util.intToEventCat.
		return Util.intToEventCat(NativeEvent.nGetEventCategory(addr_, NativeEvent.TYPE_MARK_SYNC_EVENT));
	}
	
	/* (non-Javadoc)
	 * @see com.solrinia.SyncEvent#getCreatedTime()
	 */
	@Override
	public Date getCreatedTime() {
		return NativeEvent.getCreatedTime(addr_, NativeEvent.TYPE_MARK_SYNC_EVENT);
	}
	
	/* (non-Javadoc)
	 * @see com.solrinia.SyncEvent#getCreator()
	 */
	@Override
	public User getCreator() {
		return NativeEvent.nGetCreator(addr_, NativeEvent.TYPE_MARK_SYNC_EVENT);
	}
	
	/* (non-Javadoc)
	 * @see com.solrinia.fsync.MarkSyncEvent#getDevice()
	 */
	@Override
	public Device getDevice() {
		return nGetDevice(addr_);
	}
	
	/* (non-Javadoc)
	 * @see com.solrinia.SyncEvent#getId()
	 */
	@Override
	public String getId() {
		return NativeEvent.nGetId(addr_, NativeEvent.TYPE_MARK_SYNC_EVENT);
	}
	
	/* (non-Javadoc)
	 * @see com.solrinia.SyncEvent#getObject()
	 */
	@Override
	public Syncable getObject() {
		// NativeEvent.getObject resolves the event's object address into a Syncable wrapper and
		// yields null if native code reports none or throws.
		return NativeEvent.getObject(addr_, NativeEvent.TYPE_MARK_SYNC_EVENT);
	}

	/* (non-Javadoc)
	 * @see com.solrinia.SyncEvent#getSourceDevice()
	 */
	@Override
	public String getSourceDevice() {
		return NativeEvent.nGetSourceDevice(addr_, NativeEvent.TYPE_MARK_SYNC_EVENT);
	}
	
	/* (non-Javadoc)
	 * @see com.solrinia.SyncEvent#getType()
	 */
	@Override
	public int getType() {
		return NativeEvent.nGetEventType(addr_, NativeEvent.TYPE_MARK_SYNC_EVENT);
	}
	
	/**
	 * Device lookup for this event type, keyed by address alone.
	 */
	static native Device nGetDevice(long addr);
	

	@Override
	protected void finalize() {
		NativeEvent.nCleanUp(addr_, NativeEvent.TYPE_MARK_SYNC_EVENT);
	}

	
	
	
}
