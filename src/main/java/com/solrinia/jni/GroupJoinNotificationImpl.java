/*
 * Holds a native join-notification handle and gives its type number to the superclass; getJoin
 * asks native code for the RequestJoinEvent behind it.
 */
package com.solrinia.jni;

import com.solrinia.fsync.GroupJoinNotification;
import com.solrinia.fsync.RequestJoinEvent;

public class GroupJoinNotificationImpl extends GroupJoinNotification {
	long addr_;
	
	static native RequestJoinEvent nGetJoin(long addr);
	
	public GroupJoinNotificationImpl(int nfcType, long addr) {
		super(nfcType);
		addr_ = addr;
	}
	
	@Override
	public RequestJoinEvent getJoin() {
		return nGetJoin(addr_);
	}
}
