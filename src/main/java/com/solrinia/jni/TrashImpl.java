/*
 * Exposes the trash through static native methods that keep no per-object state, so finalize does
 * nothing and cleanUp calls nCleanUp directly. Listing and search return SyncableIteratorImpl
 * wrappers around native cursor addresses. Util converts the sort parameter and the order to
 * integers first. Purge and restore pass the native address of a file, group or folder together
 * with a type tag, so native code knows what the address points to.
 */
package com.solrinia.jni;

import com.solrinia.Syncable;
import com.solrinia.SyncableIterator;
import com.solrinia.YException;
import com.solrinia.YException.ErrorCode;
import com.solrinia.Solrinia.SortOrder;
import com.solrinia.Solrinia.SortParameter;
import com.solrinia.fsync.FSObject;
import com.solrinia.fsync.Trash;

public class TrashImpl extends Trash {
    static native void nCleanUp();
    public void cleanUp() { nCleanUp(); }
    protected void finalize() { }

    static native void nClear();
    public void clear() { nClear(); }

    static native String nGetSyncable(String id);
    public Syncable getSyncable(String id) {
        String ret = nGetSyncable(id);
        // The native lookup yields an address string, or null when the id matches nothing; null is
        // returned as is.
        if (ret != null)
            return Util.strAddrToSyncable(ret);
        else
            return null;
    }

    static native long nIterator(int sort, int order);
    public SyncableIterator iterator(SortParameter p, SortOrder s) {
        long addr = nIterator(Util.sortToInt(p), Util.orderToInt(s));
        return new SyncableIteratorImpl(addr);
    }

    static native void nPurge(long addr, int type);
    public void purge(FSObject obj) throws YException {
        // Tests FileImpl, then GroupImpl, then FolderImpl, and the first match picks the type tag.
        // Any other FSObject, and null, raises ERR_INTERNAL without calling native code.
        if (obj instanceof FileImpl) {
            nPurge(((FileImpl)obj).addr_, Native.TYPE_FILE);
        } else if (obj instanceof GroupImpl) {
            nPurge(((GroupImpl)obj).addr_, Native.TYPE_GROUP);
        } else if (obj instanceof FolderImpl) {
            nPurge(((FolderImpl)obj).addr_, Native.TYPE_FOLDER);
        } else {
            throw new YException(ErrorCode.ERR_INTERNAL, "Wrong type of object");
        }
    }

    static native void nRestore(long addr, int type);
    public void restore(FSObject obj) throws YException {
        // Dispatches the same way as purge, so a restore reaches native code only for these three
        // wrapper types.
        if (obj instanceof FileImpl) {
            nRestore(((FileImpl)obj).addr_, Native.TYPE_FILE);
        } else if (obj instanceof GroupImpl) {
            nRestore(((GroupImpl)obj).addr_, Native.TYPE_GROUP);
        } else if (obj instanceof FolderImpl) {
            nRestore(((FolderImpl)obj).addr_, Native.TYPE_FOLDER);
        } else {
            throw new YException(ErrorCode.ERR_INTERNAL, "Wrong type of object");
        }
    }

    static native long nSearch(String keyword, int sort, int order);
    public SyncableIterator search(String keyword, SortParameter p, SortOrder s) {
        long addr = nSearch(keyword, Util.sortToInt(p), Util.orderToInt(s));
        return new SyncableIteratorImpl(addr);
    } 
}
