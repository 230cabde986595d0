/*
 * Exposes a native file synchronizer through the FileSynchronizer API. Construction registers a
 * JniFsCallback built around this instance. Most methods forward to instance natives. Handles that
 * come back as longs are wrapped in FileImpl, FolderImpl, GroupImpl or SyncableIteratorImpl, and
 * sort arguments pass through Util.sortToInt and Util.orderToInt. Objects passed in are unwrapped
 * by casting to those classes and reading addr_, and setFilter keeps a Java reference to whatever
 * filter it installs.
 */
package com.solrinia.jni;

import com.solrinia.Notification;
import com.solrinia.SyncCallback;
import com.solrinia.SyncFilter;
import com.solrinia.Syncable;
import com.solrinia.SyncableIterator;
import com.solrinia.YException;
import com.solrinia.YException.ErrorCode;
import com.solrinia.Solrinia.SortOrder;
import com.solrinia.Solrinia.SortParameter;
import com.solrinia.fsync.FSObject;
import com.solrinia.fsync.File;
import com.solrinia.fsync.FileSynchronizer;
import com.solrinia.fsync.FileSynchronizer.ConflictResolutionType;
import com.solrinia.fsync.Folder;
import com.solrinia.fsync.Group;
import com.solrinia.fsync.Trash;

import java.util.Set;

/**
 * Implementation of file synchronizer.
 */
public class FileSynchronizerImpl extends FileSynchronizer {
    /**
     * Default Ctor.
     */
    public FileSynchronizerImpl() {
        // Registering in the constructor puts the callback in place before any other method can be
        // called.
        initJniCallback();
    }

    /**
     * Only FileImpl objects can be cancelled; pause and resume apply the same rule. A null object
     * stands for every transfer.
     */
    public void cancel(FSObject fsobj) throws YException {
        // A null object fans out over transferringIterator(): it.begin() positions the iterator,
        // and each element is then cancelled through a recursive call. An element that is not a
        // FileImpl throws YException and stops the loop, leaving later transfers untouched.
        if (fsobj == null) {
            SyncableIterator it = transferringIterator();
            for (it.begin(); it.hasNext();) {
                cancel((FSObject) it.next());
            }
            return;
        }
        if (fsobj == null || !(fsobj instanceof FileImpl)) {
            throw new YException(ErrorCode.ERR_INVALID_PARAMS, "Invalid parameter");
        }
        
        // Only the file's native handle is passed; pause and resume below follow the same path.
        nCancel(((FileImpl)fsobj).addr_);
    }
    
    public void cleanUp() {
        nCleanUp();
    }
    
    public void clearCache() {
        nClearCache();
    }

    public Folder createFolder(String name, String desc, boolean withParent, boolean sync) {
        long addr = nCreateFolderAndSync(name, desc, withParent, sync);
        // A zero handle from native code means no folder, and it is returned as null.
        return addr == 0 ? null : new FolderImpl(addr);
    }
    
    public Folder createFolder(String path, boolean withParent) {
        long addr =nCreateFolder(path, withParent);
        return new FolderImpl(addr);
    }
    
    public Group createGroup(String secret, String desc) {
        long addr = nCreateGroup(secret, desc);
        
        return new GroupImpl(addr);
    }
    
    protected void finalize() {
        nCleanUp();
    }
    
    public SyncableIterator folderIterator(SortParameter order, SortOrder ascending) {
        // This iterator method and the others like it turn the sort key and direction into ints
        // and wrap the returned handle in SyncableIteratorImpl.
        long addr = nFolderIterator(Util.sortToInt(order), Util.orderToInt(ascending));
        
        return new SyncableIteratorImpl(addr);
    }
        
    /**
     * Package-private, so classes in the same package, such as JniFsCallback, can reach the
     * callback set.
     */
    Set<SyncCallback> getCallbacks() {
        return callbacks_;
    }
    
    public SyncFilter getFilter() {
        // Returns the installed object. For a filter that is not a FileSyncFilterImpl, this is the
        // JniSyncFilter built by setFilter, not the caller's object.
        return filter_;
    }
    
    public Notification[] getNotification() {
        return nGetNotification();
    }
    
    public Syncable getSyncable(String path) throws YException {
        // Null, empty and the root path "/" are all rejected. A null string from native code leads
        // to a null result.
        if (path == null || path.length() == 0 || "/".equals(path)) {
            throw new YException(ErrorCode.ERR_INVALID_PARAMS, "Invalid parameters");
        }
        
        String strAddr = nGetSyncable(path); 
        
        return strAddr == null ? null : Util.strAddrToSyncable(strAddr);
    }
    
    public Trash getTrash() {
        return nGetTrash();
    }
    
    public SyncableIterator groupIterator(SortParameter order, SortOrder ascending) {
        long addr = nGroupIterator(Util.sortToInt(order), Util.orderToInt(ascending));
        
        return new SyncableIteratorImpl(addr);
    }
    
    public SyncableIterator iterator(SortParameter order, SortOrder ascending) {
        long addr = nIterator(Util.sortToInt(order), Util.orderToInt(ascending));
        
        return new SyncableIteratorImpl(addr);
    }
    
    public void joinGroup(String url, String secret){
        nJoinGroup(url, secret); 
    }
    
    public SyncableIterator linkIterator(SortParameter order, SortOrder ascending) {
        long addr = nLinkIterator(Util.sortToInt(order), Util.orderToInt(ascending));
        
        return new SyncableIteratorImpl(addr);
    }
    
    public void pause(FSObject fsobj) throws YException {
        if (fsobj == null) {
            SyncableIterator it = transferringIterator();
            for (it.begin(); it.hasNext();) {
                pause((FSObject) it.next());
            }
            return;
        }
        if (fsobj == null || !(fsobj instanceof FileImpl)) {
            throw new YException(ErrorCode.ERR_INVALID_PARAMS, "Invalid parameter");
        }
        
        nPause(((FileImpl)fsobj).addr_);
    }
    
    public void resolveConflict(String event, ConflictResolutionType type) {
        NativeEvent.strAddrToEvent(event);
        Util.conflictTypeToint(type);
    }
    
    public void resume(FSObject fsobj) throws YException {
        if (fsobj == null) {
            SyncableIterator it = transferringIterator();
            for (it.begin(); it.hasNext();) {
                resume((FSObject) it.next());
            }
            return;
        }
        if (fsobj == null || !(fsobj instanceof FileImpl)) {
            throw new YException(ErrorCode.ERR_INVALID_PARAMS, "Invalid parameter");
        }
        
        nResume(((FileImpl)fsobj).addr_);
    }
    
    public void resync() {
        nResync();
    }
    
    public SyncableIterator search(String key, SortParameter order, SortOrder ascending) {
        long addr = nSearch(key, Util.sortToInt(order), Util.orderToInt(ascending));
        
        return new SyncableIteratorImpl(addr);
    }
    
    public void setFilter(SyncFilter filter) {
        // A null filter is ignored, leaving the previous filter installed. A FileSyncFilterImpl
        // hands over its own native handle. Any other SyncFilter is wrapped in a JniSyncFilter,
        // and Native.nCreateDummySyncFilter creates a native filter bound to that wrapper; its
        // address is stored in the wrapper before the filter is installed.
        if (filter != null) {
            if (filter instanceof FileSyncFilterImpl) {
                isFileSyncFilter_ = true;
                // Holding the filter in filter_ keeps it reachable, so FileSyncFilterImpl.finalize
                // does not release the native filter while it is installed.
                filter_ = filter;// Doesn't release the saved filter, leave GC to do it.
                nSetFileSyncFilter(((FileSyncFilterImpl) filter).addr_);
            } else {
                isFileSyncFilter_ = false;    
                JniSyncFilter jniSyncFilter = new JniSyncFilter(filter);
                long addr= Native.nCreateDummySyncFilter(jniSyncFilter);
                jniSyncFilter.addr_ = addr;
                filter_ = jniSyncFilter;
                nSetFileSyncFilter(jniSyncFilter.addr_);
            }
        }
    }
    
    public Group share(Folder folder) {
        // The cast requires a FolderImpl, and any other Folder throws ClassCastException. The same
        // holds for the casts in unshare, shouldUpdateFolder, shouldUpdateGroup, updateFolder and
        // updateGroup.
        long addr = nShare(((FolderImpl) folder).addr_);
        return new GroupImpl(addr);
    }
    
    public Group share(String path) {
        long addr = nShareByPath(path);
        return new GroupImpl(addr);
    }
    
    public boolean shouldUpdateFolder(Folder folder) {
        return nShouldUpdateFolder(((FolderImpl)folder).addr_);
    }

    public boolean shouldUpdateGroup(Group group) {
        return nShouldUpdateGroup(((GroupImpl)group).addr_);
    }
    
    public boolean start() {
        return nStart();
    }
    
    public void stop() {
        nStop();
    }

    public SyncableIterator syncFolderIterator(SortParameter order, SortOrder ascending) {
        long addr = nSyncFolderIterator(Util.sortToInt(order), Util.orderToInt(ascending));
        
        return new SyncableIteratorImpl(addr);
    }
    
    public SyncableIterator transferringIterator(SortParameter order, SortOrder ascending) {
        long addr = nTransferringIterator(Util.sortToInt(order), Util.orderToInt(ascending));
        
        return new SyncableIteratorImpl(addr);
    }
    
    public Folder unshare(Group group) {
        long addr = nUnshare(((GroupImpl) group).addr_);
        return new FolderImpl(addr);
    }
    
    public Folder unshare(String path) {
        long addr = nUnshareByPath(path);
        return new FolderImpl(addr);
    }
    
    public void updateFolder(Folder folder) {
        nUpdateFolder(((FolderImpl) folder).addr_);
    }
    
    public void updateGroup(Group group) {
        nUpdateGroup(((GroupImpl) group).addr_);
    }
    
    public File uploadFile(String remotePath, String localPath, boolean overwrite, boolean reverify) {
        long addr = nUploadFile(remotePath, localPath, overwrite, reverify);
        // A zero handle is returned as null instead of being wrapped.
        return addr == 0 ? null : new FileImpl(addr);
    }

    
    void initJniCallback() {
        // The callback is kept in fsCallback_, so the Java object stays reachable for as long as
        // this synchronizer does, alongside its registration with native code.
        fsCallback_ = new JniFsCallback(this);
        nInitJniCallback(fsCallback_);
        isCallbackInitialized_ = true;
    }
    
    /**
     * Unlike the static natives on FileImpl, these instance natives receive this object as well as
     * their arguments.
     */
    native void nCancel(long addr);
    native void nCleanUp();
    native void nClearCache();
    native long nCreateFolder(String path, boolean withParents);
    native long nCreateFolderAndSync(String name, String desc, boolean withParent, boolean sync);
    native long nCreateGroup(String secret, String desc);
    native long nFolderIterator(int order, int ascending);
    native Notification[] nGetNotification();
    native String nGetSyncable(String path);
    native TrashImpl nGetTrash();
    native long nGroupIterator(int order, int ascending);
    native void nInitJniCallback(JniFsCallback fscallback);
    native long nIterator(int order, int ascending);
    native void nJoinGroup(String url, String dir);
    native long nLinkIterator(int order, int ascending);
    native void nPause(long addr);
    native void nResume(long addr);
    native void nResync();
    native long nSearch(String key, int order, int ascending);
    native void nSetFileSyncFilter(long filter);
    native long nShare(long folder);
    native long nShareByPath(String url);
    native boolean nShouldUpdateFolder(long folder);
    native boolean nShouldUpdateGroup(long group);
    native boolean nStart();
    native void nStop();
    native long nSyncFolderIterator(int order, int ascending);
    native long nTransferringIterator(int order, int ascending);
    native long nUnshare(long folder);
    native long nUnshareByPath(String url);
    native void nUpdateFolder(long folder);
    native void nUpdateGroup(long group);
    native long nUploadFile(String target, String file, boolean overwrite, boolean reverify);
    
    /**
     * The filter last passed to setFilter, or the JniSyncFilter that wraps it; null until a
     * non-null filter is set.
     */
    protected SyncFilter filter_ = null;
    /**
     * True when filter_ is a FileSyncFilterImpl, false when it is a JniSyncFilter wrapper.
     */
    protected boolean isFileSyncFilter_ = false;
    /**
     * Set by initJniCallback once the callback is registered.
     */
    protected boolean isCallbackInitialized_ = false;
    protected JniFsCallback fsCallback_ = null;
}
