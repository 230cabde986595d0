/*
 * Adapts a native cursor over syncable objects, kept as address addr_, to the SyncableIterator
 * interface. Each method forwards to a static native method of the same name. Items come back from
 * native code as address strings, which Util.strAddrToSyncable turns into Syncable objects.
 * finalize releases the cursor through nCleanUp.
 */
package com.solrinia.jni;

import com.solrinia.Syncable;
import com.solrinia.SyncableIterator;

public class SyncableIteratorImpl implements SyncableIterator {
    long addr_;
    /**
     * Package-private, so only classes in com.solrinia.jni, such as TrashImpl, can wrap an address.
     */
    SyncableIteratorImpl(long addr) { addr_ = addr; }
    protected void finalize() { nCleanUp(addr_); }

    static native void nCleanUp(long addr);
    public void begin() { nBegin(addr_); }
    static native void nBegin(long addr);
    public void end() { nEnd(addr_); }
    static native void nEnd(long addr);
    public boolean hasNext() { return nHasNext(addr_); }
    static native boolean nHasNext(long addr);
    public boolean hasPrevious() { return nHasPrevious(addr_); }
    static native boolean nHasPrevious(long addr);
    public void moveTo(long pos) { nMoveTo(addr_, pos); }
    static native void nMoveTo(long addr, long pos);

    public Syncable next() {
        // A null string from native code means there is no item, so null is returned rather than
        // passed to Util.strAddrToSyncable.
        String ret = nNext(addr_);
        if (ret != null) {
            return Util.strAddrToSyncable(ret);
        } else
            return null;
    }
    static native String nNext(long addr);

    public Syncable previous() {
        // Same null handling as next, for the item before the cursor.
        String ret = nPrevious(addr_);
        if (ret != null) {
            return Util.strAddrToSyncable(ret);
        } else {
            return null;
        }
    }
    static native String nPrevious(long addr);

    static native long nSize(long addr);
    public long size() { return nSize(addr_); }
}
