/*
 * Wraps a native user event at address addr_. Shared fields are read through NativeEvent tagged
 * TYPE_USER_EVENT, and the category comes already converted from NativeEvent.getEventCategory. The
 * device and user come from this class's own native methods. finalize releases the native event
 * under the same tag.
 */
package com.solrinia.jni;

import com.solrinia.Device;
import com.solrinia.SyncEvent.EventCategory;
import com.solrinia.User;
import com.solrinia.UserEvent;

import java.util.Date;

public class UserEventImpl extends UserEvent {
    long addr_;
    public UserEventImpl(long addr) { addr_ = addr; }
    protected void finalize() { NativeEvent.nCleanUp(addr_, NativeEvent.TYPE_USER_EVENT); }
    public EventCategory getCategory() { return NativeEvent.getEventCategory(addr_, NativeEvent.TYPE_USER_EVENT); }
    public Date getCreatedTime() { return NativeEvent.getCreatedTime(addr_, NativeEvent.TYPE_USER_EVENT); }
    public User getCreator() { return NativeEvent.nGetCreator(addr_, NativeEvent.TYPE_USER_EVENT); }
    /**
     * Protected and static, so subclasses and classes in this package can read a device from any
     * event address.
     */
    protected static native Device nGetDevice(long addr);
    public Device getDevice() { return nGetDevice(addr_); }
    public String getId() { return NativeEvent.nGetId(addr_, NativeEvent.TYPE_USER_EVENT); }
    public String getSourceDevice() { return NativeEvent.nGetSourceDevice(addr_, NativeEvent.TYPE_USER_EVENT); }
    public int getType() { return NativeEvent.nGetEventType(addr_, NativeEvent.TYPE_USER_EVENT); }
    /**
     * Protected and static like nGetDevice, taking the event address and returning the User from
     * native code.
     */
    protected static native User nGetUser(long addr);
    public User getUser() { return nGetUser(addr_); }
}
