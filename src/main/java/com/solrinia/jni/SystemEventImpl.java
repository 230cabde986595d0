/*
 * Wraps a native system event at address addr_ and reads every field through NativeEvent tagged
 * TYPE_SYSTEM_EVENT. It has no getObject and no type-specific fields. finalize releases the native
 * event under the same tag.
 */
package com.solrinia.jni;

import com.solrinia.SyncEvent.EventCategory;
import com.solrinia.SystemEvent;
import com.solrinia.User;

import java.util.Date;

public class SystemEventImpl extends SystemEvent {
    /**
     * Native event address used by every call, including the cleanup in finalize.
     */
    long addr_;
    public SystemEventImpl(long addr) { addr_ = addr; }
    protected void finalize() { NativeEvent.nCleanUp(addr_, NativeEvent.TYPE_SYSTEM_EVENT); };
    public EventCategory getCategory() { return Util.intToEventCat(NativeEvent.nGetEventCategory(addr_, NativeEvent.TYPE_SYSTEM_EVENT)); };
    public Date getCreatedTime() { return NativeEvent.getCreatedTime(addr_, NativeEvent.TYPE_SYSTEM_EVENT); }
    public User getCreator() { return NativeEvent.nGetCreator(addr_, NativeEvent.TYPE_SYSTEM_EVENT); }
    public String getId() { return NativeEvent.nGetId(addr_, NativeEvent.TYPE_SYSTEM_EVENT); }
    public String getSourceDevice() { return NativeEvent.nGetSourceDevice(addr_, NativeEvent.TYPE_SYSTEM_EVENT); }
    public int getType() { return NativeEvent.nGetEventType(addr_, NativeEvent.TYPE_SYSTEM_EVENT); }
}
