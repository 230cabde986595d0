/*
 * Wraps a native event about a syncable object at address addr_. Every getter, including
 * getObject, goes through NativeEvent with the TYPE_SYNCABLE_EVENT tag, so the class declares no
 * native methods of its own. finalize asks NativeEvent to release the native event under the same
 * tag.
 */
package com.solrinia.jni;

import com.solrinia.SyncEvent.EventCategory;
import com.solrinia.Syncable;
import com.solrinia.SyncableEvent;
import com.solrinia.User;

import java.util.Date;

public class SyncableEventImpl extends SyncableEvent {
    /**
     * Native address passed with the type tag to each NativeEvent call.
     */
    long addr_;
    public SyncableEventImpl(long addr) { addr_ = addr; }
    protected void finalize() { NativeEvent.nCleanUp(addr_, NativeEvent.TYPE_SYNCABLE_EVENT); }
    public EventCategory getCategory() { return Util.intToEventCat(NativeEvent.nGetEventCategory(addr_, NativeEvent.TYPE_SYNCABLE_EVENT)); }
    public Date getCreatedTime() { return NativeEvent.getCreatedTime(addr_, NativeEvent.TYPE_SYNCABLE_EVENT); }
    public User getCreator() { return NativeEvent.nGetCreator(addr_, NativeEvent.TYPE_SYNCABLE_EVENT); }
    public String getId() { return NativeEvent.nGetId(addr_, NativeEvent.TYPE_SYNCABLE_EVENT); }
    public Syncable getObject() { return NativeEvent.getObject(addr_, NativeEvent.TYPE_SYNCABLE_EVENT); }
    public String getSourceDevice() { return NativeEvent.nGetSourceDevice(addr_, NativeEvent.TYPE_SYNCABLE_EVENT); }
    public int getType() { return NativeEvent.nGetEventType(addr_, NativeEvent.TYPE_SYNCABLE_EVENT); }
}
