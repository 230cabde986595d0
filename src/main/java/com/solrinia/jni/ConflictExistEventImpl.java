/*
 * Java face of a native conflict-exist event that adds the local path where the conflict lies.
 * Every accessor passes addr_ and the conflict-exist type code to native readers, and finalize
 * frees the native event.
 */
package com.solrinia.jni;

import com.solrinia.SyncEvent;
import com.solrinia.Syncable;
import com.solrinia.User;
import com.solrinia.fsync.ConflictExistEvent;

import java.util.Date;

public class ConflictExistEventImpl extends ConflictExistEvent {
    public ConflictExistEventImpl(long addr) { addr_ = addr; }
    protected void finalize() { NativeEvent.nCleanUp(addr_, NativeEvent.TYPE_CONFLICT_EXIST_EVENT); }

    /**
     * Reads by address only, so this event-specific field needs no type code.
     */
    static native String nGetLocalPath(long addr);

    @Override
    public SyncEvent.EventCategory getCategory() { return Util.intToEventCat(NativeEvent.nGetEventCategory(addr_, NativeEvent.TYPE_CONFLICT_EXIST_EVENT)); }

    @Override
    public Date getCreatedTime() { return NativeEvent.getCreatedTime(addr_, NativeEvent.TYPE_CONFLICT_EXIST_EVENT); }

    @Override
    public User getCreator() { return NativeEvent.nGetCreator(addr_, NativeEvent.TYPE_CONFLICT_EXIST_EVENT); }

    @Override
    public String getId() { return NativeEvent.nGetId(addr_, NativeEvent.TYPE_CONFLICT_EXIST_EVENT); }

    @Override
    public String getLocalPath() { return nGetLocalPath(addr_); }

    @Override
    public Syncable getObject() { return NativeEvent.getObject(addr_, NativeEvent.TYPE_CONFLICT_EXIST_EVENT); }

    @Override
    public String getSourceDevice() { return NativeEvent.nGetSourceDevice(addr_, NativeEvent.TYPE_CONFLICT_EXIST_EVENT); }

    @Override
    public int getType() { return NativeEvent.nGetEventType(addr_, NativeEvent.TYPE_CONFLICT_EXIST_EVENT); }

    /**
     * The handle is set once in the constructor and is shared by all accessors and by finalize.
     */
    long addr_;
};
