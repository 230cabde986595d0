/*
 * Wraps a native committer-got event behind the Java event type. Each getter passes the stored
 * address and the committer-got type code to a native reader. finalize hands the same pair to
 * NativeEvent.nCleanUp when the wrapper is collected. The committer and the revision come from
 * this class's own natives, while the shared event fields come from NativeEvent helpers.
 */
package com.solrinia.jni;

import com.solrinia.SyncEvent;
import com.solrinia.Syncable;
import com.solrinia.User;
import com.solrinia.fsync.CommitterGotEvent;

import java.util.Date;

public class CommitterGotEventImpl extends CommitterGotEvent {
    public CommitterGotEventImpl(long addr) { addr_ = addr; }
    protected void finalize() { NativeEvent.nCleanUp(addr_, NativeEvent.TYPE_COMMITTER_GOT_EVENT); }

    static native User nGetCommitter(long addr);
    static native String nGetRevision(long addr);

    @Override
    public SyncEvent.EventCategory getCategory() {
        // The native call returns a number, which Util.intToEventCat turns into the enum.
        return Util.intToEventCat(NativeEvent.nGetEventCategory(addr_, NativeEvent.TYPE_COMMITTER_GOT_EVENT));
    }

    @Override
    public User getCommitter() { return nGetCommitter(addr_); }

    @Override
    public Date getCreatedTime() { return NativeEvent.getCreatedTime(addr_, NativeEvent.TYPE_COMMITTER_GOT_EVENT); }

    @Override
    public User getCreator() { return NativeEvent.nGetCreator(addr_, NativeEvent.TYPE_COMMITTER_GOT_EVENT); }

    @Override
    public String getId() { return NativeEvent.nGetId(addr_, NativeEvent.TYPE_COMMITTER_GOT_EVENT); }

    @Override
    public Syncable getObject() {
        return NativeEvent.getObject(addr_, NativeEvent.TYPE_COMMITTER_GOT_EVENT);
    }

    @Override
    public String getRevision() { return nGetRevision(addr_); }

    @Override
    public String getSourceDevice() { return NativeEvent.nGetSourceDevice(addr_, NativeEvent.TYPE_COMMITTER_GOT_EVENT); }

    @Override
    public int getType() { return NativeEvent.nGetEventType(addr_, NativeEvent.TYPE_COMMITTER_GOT_EVENT); }

    /**
     * Only the constructor sets this address, and every getter and finalize read through it.
     */
    long addr_;
};
