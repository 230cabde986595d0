/*
 * Wraps one native folder object behind the Folder API. Each operation except the release passes
 * the handle in addr_, tagged with Native.TYPE_FOLDER, to a shared Native call. Results come back
 * as strings, handles or ready-built Java objects. Handles for new folders, links, iterators and
 * uploaded files are wrapped in the matching Impl class, while times and sizes arrive as decimal
 * text and are parsed here. The native object is released once, by cleanUp or finalize, after
 * which addr_ is zero.
 */
package com.solrinia.jni;

import com.solrinia.Device;
import com.solrinia.Revision;
import com.solrinia.Status;
import com.solrinia.SyncableIterator;
import com.solrinia.User;
import com.solrinia.YException;
import com.solrinia.YException.ErrorCode;
import com.solrinia.Solrinia.SortOrder;
import com.solrinia.Solrinia.SortParameter;
import com.solrinia.fsync.FSObject;
import com.solrinia.fsync.File;
import com.solrinia.fsync.Folder;
import com.solrinia.fsync.Link;

import java.util.Date;

public class FolderImpl extends Folder {
	/**
	 * Native handle of the folder, zero once released. It is package-private so that move, in this
	 * class and in GroupImpl, can read a destination's handle directly.
	 */
	long addr_;
	
	public FolderImpl(long addr) {
		addr_ = addr;
	}
	
	static native void nCleanUp(long addr);
	
	/**
	 * Releases the native object explicitly; finalize calls the same nCleanUp when the wrapper is
	 * collected, unless it is already released.
	 */
	public void cleanUp() {
		// Resetting addr_ to zero after the release turns any later call into a no-op, so an
		// explicit cleanUp followed by finalize frees the native object just once.
		if (addr_ != 0) {
			nCleanUp(addr_);
			addr_ = 0;
		}
	}
	
	@Override
	public Folder createFolder(String name, boolean localOnly) {
		// A zero handle means the native side created nothing, and the method then returns null
		// instead of a wrapper.
		long addr = Native.nCreateFolder(addr_, Native.TYPE_FOLDER, name, localOnly);
		FolderImpl fe = null;
		if (addr != 0) {
			fe = new FolderImpl(addr);
			System.out.println("folderImpl.addr-->" + name + "; addr");
		}
		return fe;
	}
	
	@Override
	public Link createLink() {
		long addr = Native.nCreateLink(addr_, Native.TYPE_FOLDER);
		return new LinkImpl(addr);
	}
	
	@Override
	public Link createLink(String alias, String password, String alert,
			int limit, Date expiredOn) {
		// The expiry is sent as epoch milliseconds in decimal text, so a Date at 1000 ms becomes
		// "1000"; a null Date sends null.
		long addr = Native.nCreateLink(addr_, Native.TYPE_FOLDER, alias,
				password, alert, limit, expiredOn == null?null:String.valueOf(expiredOn.getTime()));
		return new LinkImpl(addr);
	}
	
	@Override
	public void downloadTo(String localPath, boolean only, boolean verifyOnly) {
		Native.nDownloadTo(addr_, Native.TYPE_FOLDER, localPath, only, verifyOnly);
	}
	
	@Override
	protected void finalize() {
		cleanUp();
	}
	
	@Override
	public SyncableIterator folderIterator(SortParameter sort, SortOrder order) {
		long addr = Native.nFolderIterator(addr_, Native.TYPE_FOLDER,
				Util.sortToInt(sort), Util.orderToInt(order));
		return new SyncableIteratorImpl(addr);
	}
	
	@Override
	public User getCommitter() {
		return Native.nGetCommitter(addr_, Native.TYPE_FOLDER);
	}
	
	@Override
	public Date getCreatedTime() {
		// The native side reports the time as epoch milliseconds in text. Null passes through as a
		// null Date; otherwise "1500" becomes a Date 1.5 seconds after the epoch.
		String str = Native.nGetCreatedTimeStr(addr_, Native.TYPE_FOLDER);
		if (str == null)
			return null;
		return new Date(Long.parseLong(str));
	}
	
	@Override
	public String getDigestAlgo() {
		return Native.nGetDigestAlgo(addr_, Native.TYPE_FOLDER);
	}
	
	@Override
	public String getHashString() {
		return Native.nGetHashString(addr_, Native.TYPE_FOLDER);
	}
	
	@Override
	public Link getLink() {
		return new LinkImpl(Native.nGetLink(addr_, Native.TYPE_FOLDER));
	}
	
	@Override
	public String getLocalPath() {
		return Native.nGetLocalPath(addr_, Native.TYPE_FOLDER);
	}
	
	@Override
	public Date getModifiedTime() {
		String str = Native.nGetModifiedTimeStr(addr_, Native.TYPE_FOLDER);
		if (str == null)
			return null;
		return new Date(Long.parseLong(str));
	}
	
	@Override
	public String getName() {
		return Native.nGetName(addr_, Native.TYPE_FOLDER);
	}
	
	@Override
	public FSObject getParent() {
		// The parent arrives as a handle in text form, and Util.strAddrToSyncable rebuilds the
		// wrapper from it; null means there is no parent to return.
		String str = Native.nGetParent(addr_, Native.TYPE_FOLDER);
		if (str == null)
			return null;
		return (FSObject) Util.strAddrToSyncable(str);
	}
	
	@Override
	public String getPath() {
		return Native.nGetPath(addr_, Native.TYPE_FOLDER);
	}
	
	@Override
	public String getRevision() {
		return Native.nGetRevision(addr_, Native.TYPE_FOLDER);
	}
	
	@Override
	public Revision[] getRevisions() {
		return Native.getRevisions(addr_, Native.TYPE_FOLDER);		
	}
	
	@Override
	public long getSize() {
		// Unlike the time getters this has no null check, so a null or non-numeric string from the
		// native side makes Long.parseLong throw NumberFormatException.
		return Long.parseLong(Native.nGetSizeStr(addr_, Native.TYPE_FOLDER));
	}
	
	@Override
	public String getSourceDevice() {
		return Native.nGetSourceDevice(addr_, Native.TYPE_FOLDER);
	}
	
	@Override
	public Status getStatus() {
		return Native.getStatus(addr_, Native.TYPE_FOLDER);
	}
	
	@Override
	public Device[] getSyncDevices() {
		return Native.nGetSyncDevices(addr_, Native.TYPE_FOLDER);
	}
	
	@Override
	public boolean hasLink() {
		return Native.nHasLink(addr_, Native.TYPE_FOLDER);
	}
	
	@Override
	public boolean isSyncedLocally() {
		return Native.nIsSyncedLocally(addr_, Native.TYPE_FOLDER);
	}
	
	@Override
	public SyncableIterator iterator(SortParameter sort, SortOrder order) {
		long addr = Native.nIterator(addr_, Native.TYPE_FOLDER,
				Util.sortToInt(sort), Util.orderToInt(order));
		return new SyncableIteratorImpl(addr);
	}
	
	@Override
	public boolean move(FSObject dstFolder, boolean allowOverwrite)
			throws YException {
		// A null destination is passed on as handle 0 with isGroup false. A GroupImpl or
		// FolderImpl passes its own handle, and the flag tells the native side which kind it is.
		// Any other FSObject is rejected before the native call.
		long addr = 0;
		boolean isGroup = false;
		if (dstFolder != null) {
			if (dstFolder instanceof GroupImpl) {
				addr = ((GroupImpl) dstFolder).addr_;
				isGroup = true;
			} else if (dstFolder instanceof FolderImpl) {
				addr = ((FolderImpl) dstFolder).addr_;
				isGroup = false;
			} else {
				throw new YException(ErrorCode.ERR_INVALID_PARAMS,
						"Invalid parameters");
			}
		}
		return Native.nMove(addr_, Native.TYPE_FOLDER, addr, isGroup,
				allowOverwrite);
	}
	
	@Override
	public void remove() {
		Native.nRemove(addr_, Native.TYPE_FOLDER);
	}
	
	@Override
	public void removeLink() {
		Native.nRemoveLink(addr_, Native.TYPE_FOLDER);
	}
	
	@Override
	public boolean rename(String newName, boolean allowOverwrite)
			throws YException {
		// Null and empty names are rejected here; any name of length one or more, even a single
		// space, reaches the native rename.
		if (newName == null || newName.length() == 0) {
			throw new YException(ErrorCode.ERR_INVALID_PARAMS,
					"New name is empty");
		}
		return Native.nRename(addr_, Native.TYPE_FOLDER, newName,
				allowOverwrite);
	}
	
	@Override
	public void syncTo(String localPath) {
		Native.nSyncTo(addr_, Native.TYPE_FOLDER, localPath);
	}
	
	@Override
	public void unsync(boolean keepLocalCopy) {
		Native.nUnsync(addr_, Native.TYPE_FOLDER, keepLocalCopy);
	}
	
	@Override
	public File uploadFile(String localPath, boolean isStream, boolean verifyOnly) {
		long addr = Native.nUploadFile(addr_, Native.TYPE_FOLDER, localPath,
				isStream, verifyOnly);
		// A zero handle from the upload gives null rather than a FileImpl.
		return (addr != 0)?new FileImpl(addr):null;
	}
}
