/*
 * Wraps a native conflict event about folders that are already synced. The common getters forward
 * addr_ with its type code to NativeEvent. listSyncedFolder turns the caller's Java folders into
 * their native addresses and passes them to native code in one call.
 */
package com.solrinia.jni;

import com.solrinia.SyncEvent;
import com.solrinia.Syncable;
import com.solrinia.User;
import com.solrinia.fsync.ConflictSyncedExistEvent;

import java.util.Date;
import java.util.Vector;

public class ConflictSyncedExistEventImpl extends ConflictSyncedExistEvent {
    public ConflictSyncedExistEventImpl(long addr) { addr_ = addr; }
    protected void finalize() { NativeEvent.nCleanUp(addr_, NativeEvent.TYPE_CONFLICT_SYNCED_EXIST_EVENT); }

    /**
     * The folder argument carries raw addresses, not Java objects.
     */
    static native void nListSyncedFolder(long addr, long[] folders);

    @Override
    public SyncEvent.EventCategory getCategory() { return Util.intToEventCat(NativeEvent.nGetEventCategory(addr_, NativeEvent.TYPE_CONFLICT_SYNCED_EXIST_EVENT)); }

    @Override
    public Date getCreatedTime() { return NativeEvent.getCreatedTime(addr_, NativeEvent.TYPE_CONFLICT_SYNCED_EXIST_EVENT); }

    @Override
    public User getCreator() { return NativeEvent.nGetCreator(addr_, NativeEvent.TYPE_CONFLICT_SYNCED_EXIST_EVENT); }

    @Override
    public String getId() { return NativeEvent.nGetId(addr_, NativeEvent.TYPE_CONFLICT_SYNCED_EXIST_EVENT); }

    @Override
    public Syncable getObject() { return NativeEvent.getObject(addr_, NativeEvent.TYPE_CONFLICT_SYNCED_EXIST_EVENT); }

    @Override
    public String getSourceDevice() { return NativeEvent.nGetSourceDevice(addr_, NativeEvent.TYPE_CONFLICT_SYNCED_EXIST_EVENT); }

    @Override
    public int getType() { return NativeEvent.nGetEventType(addr_, NativeEvent.TYPE_CONFLICT_SYNCED_EXIST_EVENT); }

    @Override
    public void listSyncedFolder(Vector syncedFolders) {
        // The array is sized to the vector, so an empty vector sends a zero-length array. Each
        // element must be a FolderImpl, or the cast throws ClassCastException. A vector of two
        // folders yields a two-slot array whose index i holds folder i's addr_.
        long[] addrs = new long[syncedFolders.size()];
        for (int i = 0; i < syncedFolders.size(); ++i)
            addrs[i] = ((FolderImpl)syncedFolders.get(i)).addr_;
        nListSyncedFolder(addr_, addrs);
    }

    /**
     * This is the native handle used by every call and released in finalize.
     */
    long addr_;
};
