/*
 * Exposes a native conflict event whose extra data is a list of unfinished items. Each getter
 * forwards addr_ with the conflict-unfinished type code to a native reader, and finalize releases
 * the native side through NativeEvent.nCleanUp.
 */
package com.solrinia.jni;

import com.solrinia.SyncEvent;
import com.solrinia.Syncable;
import com.solrinia.User;
import com.solrinia.fsync.ConflictDragUnfinishedEvent;

import java.util.Date;

public class ConflictDragUnfinishedEventImpl extends ConflictDragUnfinishedEvent {
    public ConflictDragUnfinishedEventImpl(long addr) { addr_ = addr; }
    /**
     * Cleanup is tied to garbage collection, so the native event is released only once this
     * wrapper becomes unreachable and is finalized.
     */
    protected void finalize() { NativeEvent.nCleanUp(addr_, NativeEvent.TYPE_CONFLICT_UNFINISHED_EVENT); }

    /**
     * getUnfinishedList returns this native array as is, and no copy is made in Java.
     */
    static native String[] nGetUnfinishedList(long addr);

    @Override
    public SyncEvent.EventCategory getCategory() { return Util.intToEventCat(NativeEvent.nGetEventCategory(addr_, NativeEvent.TYPE_CONFLICT_UNFINISHED_EVENT)); }

    @Override
    public Date getCreatedTime() { return NativeEvent.getCreatedTime(addr_, NativeEvent.TYPE_CONFLICT_UNFINISHED_EVENT); }

    @Override
    public User getCreator() { return NativeEvent.nGetCreator(addr_, NativeEvent.TYPE_CONFLICT_UNFINISHED_EVENT); }

    @Override
    public String getId() { return NativeEvent.nGetId(addr_, NativeEvent.TYPE_CONFLICT_UNFINISHED_EVENT); }

    @Override
    public Syncable getObject() { return NativeEvent.getObject(addr_, NativeEvent.TYPE_CONFLICT_UNFINISHED_EVENT); }

    @Override
    public String getSourceDevice() { return NativeEvent.nGetSourceDevice(addr_, NativeEvent.TYPE_CONFLICT_UNFINISHED_EVENT); }

    @Override
    public int getType() { return NativeEvent.nGetEventType(addr_, NativeEvent.TYPE_CONFLICT_UNFINISHED_EVENT); }

    @Override
    public String[] getUnfinishedList() { return nGetUnfinishedList(addr_); }

    /**
     * This is the native handle given to the constructor and passed to every native call.
     */
    long addr_;
};
