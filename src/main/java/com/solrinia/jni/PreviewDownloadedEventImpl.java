/*
 * Wraps a native preview-downloaded event at addr_ behind the PreviewDownloadedEvent API. The
 * shared getters forward to NativeEvent with TYPE_PREVIEW_DOWNLOADED_EVENT; getPreviewPath alone
 * uses a native declared here. The wrapper holds the address until collection, when finalize
 * passes it back for native cleanup.
 */
package com.solrinia.jni;

import com.solrinia.SyncEvent.EventCategory;
import com.solrinia.Syncable;
import com.solrinia.User;
import com.solrinia.fsync.PreviewDownloadedEvent;

import java.util.Date;

public class PreviewDownloadedEventImpl extends PreviewDownloadedEvent {

	/**
	 * Native event address; every getter reads it, and nothing here changes it after construction.
	 */
	long addr_;
	
	public PreviewDownloadedEventImpl(long addr) {
		addr_ = addr;
	}
	
	/**
	 * Frees the native event when this wrapper is collected.
	 */
	@Override
	protected void finalize() {
		NativeEvent.nCleanUp(addr_, NativeEvent.TYPE_PREVIEW_DOWNLOADED_EVENT);
	}
	
	/* (non-Javadoc)
	 * @see com.solrinia.SyncEvent#getCategory()
	 */
	@Override
	public EventCategory getCategory() {
		// The raw integer category is mapped through Util.intToEventCat.
		return Util.intToEventCat(NativeEvent.nGetEventCategory(addr_, NativeEvent.TYPE_PREVIEW_DOWNLOADED_EVENT));
	}
	
	/* (non-Javadoc)
	 * @see com.solrinia.SyncEvent#getCreatedTime()
	 */
	@Override
	public Date getCreatedTime() {
		// NativeEvent.getCreatedTime does the parsing of the millisecond string.
		return NativeEvent.getCreatedTime(addr_, NativeEvent.TYPE_PREVIEW_DOWNLOADED_EVENT);
	}
	
	/* (non-Javadoc)
	 * @see com.solrinia.SyncEvent#getCreator()
	 */
	@Override
	public User getCreator() {
		return NativeEvent.nGetCreator(addr_, NativeEvent.TYPE_PREVIEW_DOWNLOADED_EVENT);
	}
	
	/* (non-Javadoc)
	 * @see com.solrinia.SyncEvent#getId()
	 */
	@Override
	public String getId() {
		return NativeEvent.nGetId(addr_, NativeEvent.TYPE_PREVIEW_DOWNLOADED_EVENT);
	}
	
	/* (non-Javadoc)
	 * @see com.solrinia.SyncEvent#getObject()
	 */
	@Override
	public Syncable getObject() {
		// Null when native code gives no object or its lookup throws.
		return NativeEvent.getObject(addr_, NativeEvent.TYPE_PREVIEW_DOWNLOADED_EVENT);
	}
	
	/* (non-Javadoc)
	 * @see com.solrinia.fsync.PreviewDownloadedEvent#getPreviewPath()
	 */
	@Override
	public String getPreviewPath() {
		// Path of the downloaded preview, read from native code by address alone.
		return nGetPreviewPath(addr_);
	}

	/* (non-Javadoc)
	 * @see com.solrinia.SyncEvent#getSourceDevice()
	 */
	@Override
	public String getSourceDevice() {
		return NativeEvent.nGetSourceDevice(addr_, NativeEvent.TYPE_PREVIEW_DOWNLOADED_EVENT);
	}
	
	/* (non-Javadoc)
	 * @see com.solrinia.SyncEvent#getType()
	 */
	@Override
	public int getType() {
		return NativeEvent.nGetEventType(addr_, NativeEvent.TYPE_PREVIEW_DOWNLOADED_EVENT);
	}
	
	static native String nGetPreviewPath(long addr);
	
}
