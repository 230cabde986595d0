/*
 * Wraps a native event that reports a lost sync folder, held at address addr_. Shared event fields
 * are read through NativeEvent tagged TYPE_SYNC_FOLDER_LOST_EVENT. The folder's local path comes
 * from this class's own native call. finalize releases the native event through the same type tag.
 */
package com.solrinia.jni;

import com.solrinia.SyncEvent.EventCategory;
import com.solrinia.Syncable;
import com.solrinia.User;
import com.solrinia.fsync.SyncFolderLostEvent;

import java.util.Date;

public class SyncFolderLostEventImpl extends SyncFolderLostEvent {
    long addr_;
    public SyncFolderLostEventImpl(long addr) { addr_ = addr; }
    protected void finalize() { NativeEvent.nCleanUp(addr_, NativeEvent.TYPE_SYNC_FOLDER_LOST_EVENT); }
    public EventCategory getCategory() { return Util.intToEventCat(NativeEvent.nGetEventCategory(addr_, NativeEvent.TYPE_SYNC_FOLDER_LOST_EVENT)); }
    public Date getCreatedTime() { return NativeEvent.getCreatedTime(addr_, NativeEvent.TYPE_SYNC_FOLDER_LOST_EVENT); }
    public User getCreator() { return NativeEvent.nGetCreator(addr_, NativeEvent.TYPE_SYNC_FOLDER_LOST_EVENT); }
    public String getId() { return NativeEvent.nGetId(addr_, NativeEvent.TYPE_SYNC_FOLDER_LOST_EVENT); }

    static native String nGetLocalPath(long addr);
    /**
     * Returns the string from nGetLocalPath unchanged, with no checking on the Java side.
     */
    public String getLocalPath() { return nGetLocalPath(addr_); }

    public Syncable getObject() { return NativeEvent.getObject(addr_, NativeEvent.TYPE_SYNC_FOLDER_LOST_EVENT); }
    public String getSourceDevice() { return NativeEvent.nGetSourceDevice(addr_, NativeEvent.TYPE_SYNC_FOLDER_LOST_EVENT); }
    public int getType() { return NativeEvent.nGetEventType(addr_, NativeEvent.TYPE_SYNC_FOLDER_LOST_EVENT); }

}
