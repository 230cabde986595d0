/*
 * Wraps a native user check-in event at address addr_, which is also passed to the superclass
 * constructor. Shared fields go through NativeEvent tagged TYPE_USER_CHECKIN_EVENT. The device and
 * user come from nGetDevice and nGetUser. The two space values come from this class's native
 * string getters and are parsed into longs.
 */
package com.solrinia.jni;

import com.solrinia.Device;
import com.solrinia.SyncEvent.EventCategory;
import com.solrinia.User;
import com.solrinia.fsync.UserCheckinEvent;

import java.util.Date;

public class UserCheckinEventImpl extends UserCheckinEvent {
    long addr_;
    public UserCheckinEventImpl(long addr) {
	super(addr);
	addr_ = addr;
    }
    public EventCategory getCategory() { return Util.intToEventCat(NativeEvent.nGetEventCategory(addr_, NativeEvent.TYPE_USER_CHECKIN_EVENT)); }
    public Date getCreatedTime() { return NativeEvent.getCreatedTime(addr_, NativeEvent.TYPE_USER_CHECKIN_EVENT); }
    public User getCreator() { return NativeEvent.nGetCreator(addr_, NativeEvent.TYPE_USER_CHECKIN_EVENT); }
    public Device getDevice() {
	return nGetDevice(addr_);
    }
    public String getId() { return NativeEvent.nGetId(addr_, NativeEvent.TYPE_USER_CHECKIN_EVENT); }
    static native String nGetOriginSpace(long addr);
    public long getOriginSpace() {
	// Native code returns the number as a decimal string, and null becomes 0. For example, "1024"
	// gives 1024, while a non-numeric string makes Long.parseLong throw NumberFormatException.
	String ret = nGetOriginSpace(addr_);
	if (ret != null) {
	    return Long.parseLong(ret);
        }
	return 0;
    }     
    public String getSourceDevice() { return NativeEvent.nGetSourceDevice(addr_, NativeEvent.TYPE_USER_CHECKIN_EVENT); }
    static native String nGetSpaceChanged(long addr);
    public long getSpaceChanged() {
	// Parsed the same way as getOriginSpace, so null gives 0.
	String ret =  nGetSpaceChanged(addr_);
	if (ret != null) {
	    return Long.parseLong(ret);
        }
	return 0;
    }  
    public int getType() { return NativeEvent.nGetEventType(addr_, NativeEvent.TYPE_USER_CHECKIN_EVENT); }
    public User getUser() { return nGetUser(addr_); } 
}
