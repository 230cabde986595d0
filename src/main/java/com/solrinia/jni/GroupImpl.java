/*
 * Wraps one native group folder. It offers the same folder operations as FolderImpl, passing
 * Native.TYPE_GROUP to the shared Native calls, and adds member and admin management through its
 * own native methods, which take only the handle. Admins, members and blacklisted users each come
 * in two forms, plain strings and Member objects, from separate native calls. Folders, links,
 * iterators and uploaded files created here are wrapped as FolderImpl, LinkImpl,
 * SyncableIteratorImpl and FileImpl. remove refuses in every case, and the native object is
 * released once, through cleanUp or finalize.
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
import com.solrinia.fsync.Group;
import com.solrinia.fsync.Link;
import com.solrinia.fsync.Member;

import java.util.Date;

public class GroupImpl extends Group {
	/**
	 * Native handle of the group, zero after cleanUp. When the group is the destination, move in
	 * both this class and FolderImpl reads this field directly.
	 */
	long addr_;
	
	/**
	 * The native methods declared here are specific to groups and take only the handle, with no
	 * type tag, unlike the shared Native calls.
	 */
	static native void nAddAdmin(long addr, String admin);
	
	static native void nApproveToJoin(long addr, String id);
	
	static native String[] nGetAdmins(long addr);
	
	static native Member[] nGetAdminsInfo(long addr);
	
	static native String[] nGetBlacklist(long addr);
	
	static native Member[] nGetBlacklistInfo(long addr);
	
	static native String nGetGroupName(long addr);
	
	static native String[] nGetMembers(long addr);
	
	static native Member[] nGetMembersInfo(long addr);
	
	static native Member nGetOwner(long addr);
	
	static native String nGetUrl(long addr);
	
	static native void nCleanUp(long addr);
	
	static native void nLeaveGroup(long addr);
	
	/**
	 * The permanent flag is passed through unchanged; the native side decides what it does to
	 * later join requests.
	 */
	static native void nDenyToJoin(long addr, String id, boolean permanent);
	
	static native void nRemoveAdmin(long addr, String admin);
	
	static native void nRemoveMember(long addr, String id);
	
	static native void nSetGroupName(long id, String name);
	
	static native void nUnblacklist(long id, String blacklisted);
	
	public GroupImpl(long addr) {
		addr_ = addr;
	}
	
	@Override
	public void addAdmin(String admin) {
		nAddAdmin(addr_, admin);
	}
	
	@Override
	public void approveToJoin(String id) {
		nApproveToJoin(addr_, id);
	}
	
	public void cleanUp() {
		// Zeroing addr_ after the release makes repeat calls do nothing, such as finalize after an
		// explicit cleanUp.
		if (addr_ != 0) {
			nCleanUp(addr_);
			addr_ = 0;
		}
	}
	
	@Override
	public Folder createFolder(String name, boolean localOnly) {
		// New folders inside a group are wrapped as FolderImpl, not GroupImpl; a zero handle
		// yields null.
		long addr = Native.nCreateFolder(addr_, Native.TYPE_GROUP, name,
				localOnly);
		return (addr != 0) ? new FolderImpl(addr) : null;
	}
	
	@Override
	public Link createLink() {
		long addr = Native.nCreateLink(addr_, Native.TYPE_GROUP);
		return new LinkImpl(addr);
	}
	
	@Override
	public Link createLink(String alias, String password, String alert,
			int limit, Date expiredOn) {
		// A null expiry is sent as null; otherwise the Date becomes its epoch milliseconds in
		// text, so 60000 ms gives "60000".
		long addr = Native.nCreateLink(addr_, Native.TYPE_GROUP, alias,
				password, alert, limit, expiredOn==null?null:String.valueOf(expiredOn.getTime()));
		return new LinkImpl(addr);
	}
	
	@Override
	public void denyToJoin(String id, boolean permanent) {
		nDenyToJoin(addr_, id, permanent);
	}
	
	@Override
	public void downloadTo(String localPath, boolean only, boolean verifyOnly) {
		Native.nDownloadTo(addr_, Native.TYPE_GROUP, localPath, only,
				verifyOnly);
	}
	
	@Override
	protected void finalize() {
		cleanUp();
	}
	
	@Override
	public SyncableIterator folderIterator(SortParameter sort, SortOrder order) {
		long addr = Native.nFolderIterator(addr_, Native.TYPE_GROUP,
				Util.sortToInt(sort), Util.orderToInt(order));
		return new SyncableIteratorImpl(addr);
	}
	
	@Override
	public String[] getAdmins() {
		return nGetAdmins(addr_);
	}
	
	@Override
	public Member[] getAdminsInfo() {
		return nGetAdminsInfo(addr_);
	}
	
	@Override
	public String[] getBlacklist() {
		return nGetBlacklist(addr_);
	}
	
	@Override
	public Member[] getBlacklistInfo() {
		return nGetBlacklistInfo(addr_);
	}
	
	@Override
	public User getCommitter() {
		return Native.nGetCommitter(addr_, Native.TYPE_GROUP);
	}
	
	@Override
	public Date getCreatedTime() {
		// The native time text is epoch milliseconds; null gives a null Date rather than a parse
		// error.
		String str = Native.nGetCreatedTimeStr(addr_, Native.TYPE_GROUP);
		if (str == null)
			return null;
		return new Date(Long.parseLong(str));
	}
	
	@Override
	public String getDigestAlgo() {
		return Native.nGetDigestAlgo(addr_, Native.TYPE_GROUP);
	}
	
	@Override
	public String getGroupName() {
		return nGetGroupName(addr_);
	}
	
	@Override
	public String getHashString() {
		return Native.nGetHashString(addr_, Native.TYPE_GROUP);
	}
	
	@Override
	public Link getLink() {
		long addr = Native.nGetLink(addr_, Native.TYPE_GROUP);
		return new LinkImpl(addr);
	}
	
	@Override
	public String getLocalPath() {
		return Native.nGetLocalPath(addr_, Native.TYPE_GROUP);
	}
	
	@Override
	public String[] getMembers() {
		return nGetMembers(addr_);
	}
	
	@Override
	public Member[] getMembersInfo() {
		return nGetMembersInfo(addr_);
	}
	
	@Override
	public Date getModifiedTime() {
		String str = Native.nGetModifiedTimeStr(addr_, Native.TYPE_GROUP);
		if (str == null)
			return null;
		return new Date(Long.parseLong(str));
	}
	
	@Override
	public String getName() {
		return Native.nGetName(addr_, Native.TYPE_GROUP);
	}
	
	@Override
	public Member getOwner() {
		return nGetOwner(addr_);
	}
	
	@Override
	public FSObject getParent() {
		// The parent handle comes back as text, and Util.strAddrToSyncable turns it into a
		// wrapper; null means there is no parent.
		String str = Native.nGetParent(addr_, Native.TYPE_GROUP);
		if (str == null)
			return null;
		return (FSObject) Util.strAddrToSyncable(str);
	}
	
	@Override
	public String getPath() {
		return Native.nGetPath(addr_, Native.TYPE_GROUP);
	}
	
	@Override
	public String getRevision() {
		return Native.nGetRevision(addr_, Native.TYPE_GROUP);
	}
	
	@Override
	public Revision[] getRevisions() {
		return Native.getRevisions(addr_, Native.TYPE_GROUP);
	}
	
	@Override
	public long getSize() {
		// There is no null check here, so a null or non-numeric size string makes Long.parseLong
		// throw NumberFormatException.
		return Long.parseLong(Native.nGetSizeStr(addr_, Native.TYPE_GROUP));
	}
	
	@Override
	public String getSourceDevice() {
		return Native.nGetSourceDevice(addr_, Native.TYPE_GROUP);
	}
	
	@Override
	public Status getStatus() {
		return Native.getStatus(addr_, Native.TYPE_GROUP);
	}
	
	@Override
	public Device[] getSyncDevices() {
		return Native.nGetSyncDevices(addr_, Native.TYPE_GROUP);
	}
	
	@Override
	public String getUrl() {
		return nGetUrl(addr_);
	}
	
	@Override
	public boolean hasLink() {
		return Native.nHasLink(addr_, Native.TYPE_GROUP);
	}
	
	@Override
	public boolean isSyncedLocally() {
		return Native.nIsSyncedLocally(addr_, Native.TYPE_GROUP);
	}
	
	@Override
	public SyncableIterator iterator(SortParameter sort, SortOrder order) {
		long addr = Native.nIterator(addr_, Native.TYPE_GROUP,
				Util.sortToInt(sort), Util.orderToInt(order));
		return new SyncableIteratorImpl(addr);
	}
	
	@Override
	public void leaveGroup() {
		nLeaveGroup(addr_);
	}
	
	@Override
	public boolean move(FSObject dstFolder, boolean allowOverwrite)
			throws YException {
		// The destination rules match FolderImpl.move. Null sends handle 0, a GroupImpl sends its
		// handle with isGroup true and a FolderImpl sends its handle with false. Any other
		// FSObject throws ERR_INVALID_PARAMS without calling native code.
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
		return Native.nMove(addr_, Native.TYPE_GROUP, addr, isGroup,
				allowOverwrite);
	}
	
	@Override
	public void remove() throws YException {
		// This method never reaches native code and throws whatever the group's state; its message
		// says the group must be unshared first.
		throw new YException(ErrorCode.ERR_INVALID_OPERATION,
				"Need to unshare a group folder before removing it");
	}
	
	@Override
	public void removeAdmin(String admin) {
		nRemoveAdmin(addr_, admin);
	}
	
	@Override
	public void removeLink() {
		Native.nRemoveLink(addr_, Native.TYPE_GROUP);
	}
	
	@Override
	public void removeMember(String id) {
		nRemoveMember(addr_, id);
	}
	
	@Override
	public boolean rename(String newName, boolean allowOverwrite)
			throws YException {
		// Null or empty names throw before the native call; a name of any non-zero length is
		// passed on.
		if (newName == null || newName.length() == 0) {
			throw new YException(ErrorCode.ERR_INVALID_PARAMS,
					"New name is empty");
		}
		return Native.nRename(addr_, Native.TYPE_GROUP, newName, allowOverwrite);
	}
	
	@Override
	public void setGroupName(String n) {
		nSetGroupName(addr_, n);
	}
	
	@Override
	public void syncTo(String localPath) {
		Native.nSyncTo(addr_, Native.TYPE_GROUP, localPath);
	}
	
	@Override
	public void unblacklist(String id) {
		nUnblacklist(addr_, id);
	}
	
	@Override
	public void unsync(boolean keepLocalCopy) {
		Native.nUnsync(addr_, Native.TYPE_GROUP, keepLocalCopy);
	}
	
	@Override
	public File uploadFile(String localPath, boolean isStream, boolean verifyOnly) {
		long addr = Native.nUploadFile(addr_, Native.TYPE_GROUP, localPath,
				isStream, verifyOnly);
		// A zero handle from the native upload becomes null.
		return (addr != 0) ? new FileImpl(addr) : null;
	}
}
