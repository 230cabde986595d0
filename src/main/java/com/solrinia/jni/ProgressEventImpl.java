/*
 * Wraps a native transfer-progress event at addr_ behind the ProgressEvent API. Common getters
 * forward to NativeEvent with TYPE_PROGRESS_EVENT. The finished size, total size and speed come
 * from natives declared here as decimal strings, which are parsed into numbers, and a missing
 * value reads as zero. finalize releases the native event on collection.
 */
package com.solrinia.jni;

import com.solrinia.SyncEvent.EventCategory;
import com.solrinia.Syncable;
import com.solrinia.User;
import com.solrinia.fsync.ProgressEvent;

import java.util.Date;

public class ProgressEventImpl extends ProgressEvent {

	long addr_;
	
	public ProgressEventImpl(long addr) {
		addr_ = addr;
	}
	
	/* (non-Javadoc)
	 * @see com.solrinia.SyncEvent#getCategory()
	 */
	@Override
	public EventCategory getCategory() {
		return Util.intToEventCat(NativeEvent.nGetEventCategory(addr_, NativeEvent.TYPE_PROGRESS_EVENT));
	}
	
	/* (non-Javadoc)
	 * @see com.solrinia.SyncEvent#getCreatedTime()
	 */
	@Override
	public Date getCreatedTime() {
		return NativeEvent.getCreatedTime(addr_, NativeEvent.TYPE_PROGRESS_EVENT);
	}
	
	/* (non-Javadoc)
	 * @see com.solrinia.SyncEvent#getCreator()
	 */
	@Override
	public User getCreator() {
		return NativeEvent.nGetCreator(addr_, NativeEvent.TYPE_PROGRESS_EVENT);
	}
	
	/* (non-Javadoc)
	 * @see com.solrinia.fsync.ProgressEvent#getFinishedSize()
	 */
	@Override
	public long getFinishedSize() {
		String sizeStr = nGetFinishedSize(addr_);
		// Sizes cross the native boundary as text; "1048576" becomes 1048576, and null becomes 0.
		if (sizeStr != null) {
			return Long.parseLong(sizeStr);
		}
		
		return 0;
	}
	
	/* (non-Javadoc)
	 * @see com.solrinia.SyncEvent#getId()
	 */
	@Override
	public String getId() {
		return NativeEvent.nGetId(addr_, NativeEvent.TYPE_PROGRESS_EVENT);
	}
	
	/* (non-Javadoc)
	 * @see com.solrinia.SyncEvent#getObject()
	 */
	@Override
	public Syncable getObject() {
		return NativeEvent.getObject(addr_, NativeEvent.TYPE_PROGRESS_EVENT);
	}
	
	/* (non-Javadoc)
	 * @see com.solrinia.SyncEvent#getSourceDevice()
	 */
	@Override
	public String getSourceDevice() {
		return NativeEvent.nGetSourceDevice(addr_, NativeEvent.TYPE_PROGRESS_EVENT);
	}
	
	/* (non-Javadoc)
	 * @see com.solrinia.fsync.ProgressEvent#getTotalSize()
	 */
	@Override
	public long getTotalSize() {
		String sizeStr = nGetTotalSize(addr_);
		// Parsed the same way as getFinishedSize, so a null total reads as 0, the same as an empty
		// transfer.
		if (sizeStr != null) {
			return Long.parseLong(sizeStr);
		}
		
		return 0;
	}
	
	/* (non-Javadoc)
	 * @see com.solrinia.fsync.ProgressEvent#getTransferSpeed()
	 */
	@Override
	public double getTransferSpeed() {
		String sizeStr = nGetTransferSpeed(addr_);
		// Speed is parsed as a double, so fractional text such as "12.5" keeps its fraction; null
		// gives 0.
		if (sizeStr != null) {
			return Double.parseDouble(sizeStr);
		}
		
		return 0;
	}
	
	/* (non-Javadoc)
	 * @see com.solrinia.SyncEvent#getType()
	 */
	@Override
	public int getType() {
		return NativeEvent.nGetEventType(addr_, NativeEvent.TYPE_PROGRESS_EVENT);
	}
	
	static native String nGetFinishedSize(long addr);
	static native String nGetTotalSize(long addr);
	static native String nGetTransferSpeed(long addr);
	
	@Override
	protected void finalize() {
		// Frees the native progress event, identified by address and its type code.
		NativeEvent.nCleanUp(addr_, NativeEvent.TYPE_PROGRESS_EVENT);
	}

}
