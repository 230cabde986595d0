/*
 * Wraps a native sync filter, identified by addr_, that keeps include and exclude rules either by
 * extension string or by FileType. Each rule change goes to its own native call, and FileType
 * values are turned into ints by Util.ftypeToInt. accept asks the native filter whether a path or
 * a known syncable passes. FileSynchronizerImpl.setFilter installs the filter by reading addr_
 * directly.
 */
package com.solrinia.jni;

import com.solrinia.Syncable;
import com.solrinia.fsync.FileSync.FileType;
import com.solrinia.fsync.FileSyncFilter;

/**
 * Implementation of {@link com.solrinia.fsync.FileSyncFilter}
 */
public class FileSyncFilterImpl extends FileSyncFilter {
    /**
     * Ctor with native address. This method shouldn't be called by applications.
     * 
     * @param addr Native address.
     */
    public FileSyncFilterImpl(long addr) {
        addr_ = addr;
    }
    
    public boolean accept(Syncable s) {
        boolean ret = false;
        
        // Only the three wrapper types are understood, and each one maps to its TYPE_ tag and
        // native handle. A null argument or any other Syncable returns false without a native
        // call.
        if (s != null) {
            int type = 0;
            long addr = 0;
            if (s instanceof GroupImpl) {
                type = Native.TYPE_GROUP;
                addr = ((GroupImpl)s).addr_;
            } else if (s instanceof FolderImpl) {
                type = Native.TYPE_FOLDER;
                addr = ((FolderImpl)s).addr_;
            } else if (s instanceof FileImpl) {
                type = Native.TYPE_FILE;
                addr = ((FileImpl)s).addr_;
            } else {
                return ret;
            }
            ret = nAcceptSyncable(addr_, addr, type);
        }
        return ret;
    }
    
    public boolean accept(String path) {
        // A null path is reported as not accepted and is not passed to native code.
        return path == null ? false : nAcceptPattern(addr_, path);
    }
    
    public void exclude(FileType filetype) {
        nExcludeType(addr_, Util.ftypeToInt(filetype));
    }
    
    public void exclude(String ext) {
        // Null extensions are ignored here, as they are in include, unexclude and uninclude.
        if (ext != null) {
            nExclude(addr_, ext);
        }
    }
    
    protected void finalize() {
        // While FileSynchronizerImpl holds this object in filter_, the object stays reachable and
        // this release does not run.
        nCleanUp(addr_);
    }
    
    public void include(FileType filetype) {
        nIncludeType(addr_, Util.ftypeToInt(filetype));
    }
    
    public void include(String ext) {
        if (ext != null) {
            nInclude(addr_, ext);
        }
    }
    
    public void unexclude(FileType filetype) {
        nUnexcludeType(addr_, Util.ftypeToInt(filetype));
    }
    
    public void unexclude(String ext) {
        if (ext != null) {
            nUnexclude(addr_, ext);
        }
    }
    
    public void uninclude(FileType filetype) {
        nUnincludeType(addr_, Util.ftypeToInt(filetype));
    }
    
    public void uninclude(String ext) {
        if (ext != null) {
            nUninclude(addr_, ext);
        }
    }
    
    native static boolean nAcceptSyncable(long faddr, long saddr, int stype);
    native static boolean nAcceptPattern(long faddr, String path);
    native static void nCleanUp(long addr);
    native static void nExclude(long addr, String ext);
    native static void nExcludeType(long addr, int ext);
    native static void nInclude(long addr, String ext);
    native static void nIncludeType(long addr, int ext);
    native static void nUnexclude(long addr, String ext);
    native static void nUnexcludeType(long addr, int ext);
    native static void nUninclude(long addr, String ext);
    native static void nUnincludeType(long addr, int ext);
    
    /**
     * Native filter handle, read by FileSynchronizerImpl.setFilter.
     */
    long addr_;
}
