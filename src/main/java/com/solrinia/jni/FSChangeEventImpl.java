/*
 * Wraps a native file-system change event and adds the item's old name and old parent. The common
 * getters forward addr_ and the change-event type code to NativeEvent. The old parent arrives as
 * an address string and is turned back into a Java folder through Util.
 */
package com.solrinia.jni;

import com.solrinia.SyncEvent;
import com.solrinia.Syncable;
import com.solrinia.User;
import com.solrinia.fsync.FSChangeEvent;
import com.solrinia.fsync.Folder;

import java.util.Date;

public class FSChangeEventImpl extends FSChangeEvent {
    public FSChangeEventImpl(long addr) { addr_ = addr; }

    /**
     * These return only strings, and getOldParent converts its string into an object.
     */
    static native String  nGetOldName(long addr);
    static native String nGetOldParent(long addr);

    protected void finalize() {
        NativeEvent.nCleanUp(addr_, NativeEvent.TYPE_FS_CHANGE_EVENT);
    }

    public SyncEvent.EventCategory getCategory() {
        return Util.intToEventCat(NativeEvent.nGetEventCategory(addr_, NativeEvent.TYPE_FS_CHANGE_EVENT));
    }

    public Date getCreatedTime() { return NativeEvent.getCreatedTime(addr_, NativeEvent.TYPE_FS_CHANGE_EVENT); }
    public User getCreator() { return NativeEvent.nGetCreator(addr_, NativeEvent.TYPE_FS_CHANGE_EVENT); }
    public String getId() { return NativeEvent.nGetId(addr_, NativeEvent.TYPE_FS_CHANGE_EVENT); }
    public Syncable getObject() { return NativeEvent.getObject(addr_, NativeEvent.TYPE_FS_CHANGE_EVENT); }
    public String getOldName() { return nGetOldName(addr_); }
    public Folder getOldParent() {
        // A null string means no old parent and yields null. Otherwise Util.strAddrToSyncable maps
        // the string to a Syncable, and the cast throws ClassCastException if that object is not a
        // Folder.
        String strAddr = nGetOldParent(addr_);
        return strAddr == null ? null : (Folder)Util.strAddrToSyncable(strAddr);
    }
    public String getSourceDevice() { return NativeEvent.nGetSourceDevice(addr_, NativeEvent.TYPE_FS_CHANGE_EVENT); }
    public int getType() { return NativeEvent.nGetEventType(addr_, NativeEvent.TYPE_FS_CHANGE_EVENT); }
    long addr_;
};
