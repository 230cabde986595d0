/*
 * Wraps one native file object, identified by the address in addr_, behind the File API. Most
 * methods pass that address with the TYPE_FILE tag to shared helpers on Native. File-only
 * operations such as previews, thumbnails, revision downloads, reverts and uploads go to this
 * class's own static natives. Times and sizes cross the boundary as decimal strings and are parsed
 * here. Native memory is released by cleanUp or by finalize.
 */
package com.solrinia.jni;

import com.solrinia.Revision;
import com.solrinia.Status;
import com.solrinia.User;
import com.solrinia.YException;
import com.solrinia.YException.ErrorCode;
import com.solrinia.fsync.FSObject;
import com.solrinia.fsync.File;
import com.solrinia.fsync.Link;

import java.util.Date;

/**
 * Implementation of {@link com.solrinia.fsync.File}
 */
public class FileImpl extends File {
    /**
     * Native handle of the file. It is package-private, so FileSynchronizerImpl and
     * FileSyncFilterImpl can pass it to their own native calls. It is zero after cleanUp.
     */
    long addr_;
    
    public FileImpl(long addr) {
        addr_ = addr;
    }
    
    /**
     * Releases the native object behind addr_. finalize makes the same nCleanUp call when the
     * object is collected, unless cleanUp has already released it.
     */
    public void cleanUp() {
        nCleanUp(addr_);
        // finalize checks for zero, so the native object is released only once, even if this
        // object is collected later.
        addr_ = 0;
    }

    public Link createLink() {
        long addr = Native.nCreateLink(addr_, Native.TYPE_FILE);
        return new LinkImpl(addr);
    }

    public Link createLink(String tag, String desc, String keywords, int shareLimit, Date d) {
        // The expiry date goes to native code as epoch milliseconds in decimal text; for example,
        // a Date at 1500 ms becomes "1500". A null date sends null.
        String extime = null;
        if (d != null) {
            extime = String.valueOf(d.getTime());
        }
        
        long addr = Native.nCreateLink(addr_, Native.TYPE_FILE, tag, desc, keywords, shareLimit, extime);
        return new LinkImpl(addr);
    }
    
    public void downloadTo(String localPath, boolean reVerify, boolean overwrite) {
        Native.nDownloadTo(addr_, Native.TYPE_FILE, localPath, reVerify, overwrite);
    }
    
    public void downloadPreviewTo(int size, String thumbnailPath, String localPath) throws YException {
        // Before the native call, size must be at least 1 and thumbnailPath must be non-empty;
        // localPath reaches it as given.
        if (size <= 0 || thumbnailPath == null || thumbnailPath.length() == 0) {
            throw new YException(ErrorCode.ERR_INVALID_PARAMS, "Invalid parameters");
        }
        
        nDownloadPreviewTo(addr_, size, thumbnailPath, localPath);
    }
    
    public void downloadRevisionTo(String rev, String localPath) throws YException {
        if (rev == null || rev.length() == 0 || localPath == null || localPath.length() == 0) {
            throw new YException(ErrorCode.ERR_INVALID_PARAMS, "Invalid parameters");
        }
        nDownloadRevisionTo(addr_, rev, localPath);
    }
    
    public void downloadThumbnailTo(int width, int height, String localPath) throws YException {
        if (width <= 0 || height <= 0 || localPath == null || localPath.length() == 0) {
            throw new YException(ErrorCode.ERR_INVALID_PARAMS, "Invalid parameters");
        }
        
        nDownloadThumbnailTo(addr_, width, height, localPath);
    }
    
    protected void finalize() {
        // Zero means cleanUp has already released the handle.
        if (addr_ != 0) {
            nCleanUp(addr_);
        }
    }
    
    public User getCommitter() {
        return Native.nGetCommitter(addr_, Native.TYPE_FILE);
    }
    
    public Date getCreatedTime() {
        // The native side reports the time as decimal epoch milliseconds; for example, "86400000"
        // becomes a Date one day after the epoch. A null string yields a null Date.
        String ctime = Native.nGetCreatedTimeStr(addr_, Native.TYPE_FILE);
                
        return ctime == null ? null : new Date(Long.parseLong(ctime));
    }
    
    public String getDigestAlgo() {
        return Native.nGetDigestAlgo(addr_, Native.TYPE_FILE);
    }
    
    public String getHashString() {
        return Native.nGetHashString(addr_, Native.TYPE_FILE);
    }
    
    public Link getLink() {
        long addr = Native.nGetLink(addr_, Native.TYPE_FILE);
        return new LinkImpl(addr);
    }
    
    public String getLocalPath() {
        return Native.nGetLocalPath(addr_, Native.TYPE_FILE);
    }
    
    public String getMimeType() {
        return nGetMimeType(addr_);
    }
    
    public Date getModifiedTime() {
        String mtime = Native.nGetModifiedTimeStr(addr_, Native.TYPE_FILE);
        
        // Parsed the same way as in getCreatedTime: null stays null, and any other text must be a
        // decimal millisecond count or Long.parseLong throws.
        return mtime == null ? null : new Date(Long.parseLong(mtime));
    }
    
    public String getName() {
        return Native.nGetName(addr_, Native.TYPE_FILE);
    }
    
    public FSObject getParent() {        
        String parent = null;
        
        // Any exception from the native lookup is printed to standard output and handled as if
        // there were no parent, so the method returns null instead of throwing.
        try{
            parent = Native.nGetParent(addr_, Native.TYPE_FILE);
        }catch(Exception e) { 
            System.out.println("catch exception..........."+e);
        }
       
        // The native string is handed to Util.strAddrToSyncable and the result is cast to
        // FSObject; a null string gives a null parent.
        return parent == null ? null : (FSObject)Util.strAddrToSyncable(parent);
    }
    
    public String getPath() {
        return Native.nGetPath(addr_, Native.TYPE_FILE);
    }
    
    public String getRevision() {
        return Native.nGetRevision(addr_, Native.TYPE_FILE);
    }
    
    public Revision[] getRevisions() {
        return Native.getRevisions(addr_, Native.TYPE_FILE);
    }
    
    public long getSize() {
        // The size arrives as decimal text; a null or non-numeric string makes Long.parseLong
        // throw NumberFormatException.
        return Long.parseLong(Native.nGetSizeStr(addr_, Native.TYPE_FILE));
    }
    
    public String getSourceDevice() {
        return Native.nGetSourceDevice(addr_, Native.TYPE_FILE);
    }
    
    public Status getStatus() {
        return Native.getStatus(addr_, Native.TYPE_FILE);
    }
    
    public String getThumbnail(int width, int height, boolean refresh) throws YException {
        // Both dimensions must be positive; the refresh flag is passed to native code unchanged.
        if (width <= 0 || height <= 0) {
            throw new YException(ErrorCode.ERR_INVALID_PARAMS, "Invalid parameters");
        }
        
        return nGetThumbnail(addr_, width, height, refresh);
    }
    
    public boolean hasLink() {
        return Native.nHasLink(addr_, Native.TYPE_FILE);
    }
    
    public boolean hasThumbnail() {
        return nHasThumbnail(addr_);
    }
    
    public boolean isSyncedLocally() {
        return Native.nIsSyncedLocally(addr_, Native.TYPE_FILE);
    }

    public boolean move(FSObject dst, boolean overwrite) throws YException{
        // A null destination keeps dstaddr at 0 and isGroup false, and both are still passed to
        // nMove. Otherwise isGroup tells native code whether dstaddr belongs to a group or a
        // folder. Any FSObject that is neither GroupImpl nor FolderImpl is rejected before the
        // native call.
        long dstaddr = 0;
        boolean isGroup = false;
        
        if (dst != null) {
            if (dst instanceof GroupImpl) {
                isGroup = true;
                dstaddr = ((GroupImpl)dst).addr_;
            } else if (dst instanceof FolderImpl){
                dstaddr = ((FolderImpl)dst).addr_;
            } else {
                throw new YException(ErrorCode.ERR_INVALID_PARAMS, "Invalid parameters");
            }
        }

        return Native.nMove(addr_, Native.TYPE_FILE, dstaddr, isGroup, overwrite);
    }
    
    public void remove() {
        Native.nRemove(addr_, Native.TYPE_FILE);
    }
    
    public void removeLink() {
        Native.nRemoveLink(addr_, Native.TYPE_FILE);
    }
    
    public boolean rename(String newName, boolean overwrite) throws YException {
        // Null and empty names are rejected before any native call; the boolean from nRename is
        // returned as is.
        if (newName == null || newName.length() == 0) {
            throw new YException(ErrorCode.ERR_INVALID_PARAMS, "New name is empty");
        }

        return Native.nRename(addr_, Native.TYPE_FILE, newName, overwrite);
    }
    
    public void revertTo(String rev) {
        nRevertTo(addr_, rev);
    }
    
    public void uploadFile(String localPath, boolean reverify) {
        nUploadFile(addr_, localPath, reverify);
    }
    
    native static void nCleanUp(long addr);
    /**
     * File-only natives take the bare address, without the TYPE_FILE tag that the shared Native
     * helpers use.
     */
    native static void nDownloadPreviewTo(long addr, int size, String thumbnailPath, String localPath); 
    native static void nDownloadRevisionTo(long addr, String rev, String localPath);
    native static void nDownloadThumbnailTo(long addr, int width, int height, String localPath);   
    native static String nGetMimeType(long addr);
    native static String nGetThumbnail(long addr, int width, int height, boolean refresh);
    native static boolean nHasThumbnail(long addr); 
    native static void nRevertTo(long addr, String rev);
    native static void nUploadFile(long addr, String localPath, boolean reverify);
}
