/*
 * Declares native entry points keyed by an object address plus a TYPE_ code that tells native code
 * which kind of object the address points at. The static block loads the library before any of
 * these natives can be called. Two Java helpers wrap native results: getStatus returns the status
 * object directly, and getRevisions converts dummy revision records into Revision objects.
 */
package com.solrinia.jni;

import com.solrinia.AccessToken;
import com.solrinia.Device;
import com.solrinia.Notification;
import com.solrinia.Proxy;
import com.solrinia.Revision;
import com.solrinia.Status;
import com.solrinia.User;

// Helper class to declare all native methods
public class Native {
	
	static {
		// Calling LibLoader.load runs LibLoader's static initializer, which loads the solrinia
		// library, so the library is in place the first time Native is used.
		LibLoader.load();
	}
	
	/**
	 * Type codes passed as the type argument to the natives; the same values select the wrapper
	 * class in JniSyncFilter.acceptSyncable, so changing one changes which wrapper is built.
	 */
	public static int TYPE_FILE     = 1;
	public static int TYPE_FOLDER   = 2;
	public static int TYPE_GROUP    = 3;
	public static int TYPE_LINK		= 4;
	
	public static native void nCopy(long addr);
	public static native long nCreateDummySyncFilter(JniSyncFilter filter);
	public static native long nCreateFileSyncFilter();
	public static native long nCreateFolder(long addr, int type, String folderName, boolean global);
	public static native long nCreateLink(long addr, int type);
	public static native long nCreateLink(long addr, int type, String password, String expiration, String passwordAgain, int reserve, String answer);
	public static native void nDownloadTo(long addr, int type, String filePath, boolean queued, boolean notification);
	public static native long nFolderIterator(long addr, int type, int iterType, int iterFlags);
	public static native User nGetCommitter(long addr, int type);
	public static native String nGetCreatedTimeStr(long addr, int type);
	public static native String nGetDigestAlgo(long addr, int type);
	public static native String nGetHashString(long addr, int type);
	public static native long nGetLink(long addr, int type);
	public static native String nGetLocalPath(long addr, int type);
	public static native String nGetModifiedTimeStr(long addr, int type);
	public static native String nGetName(long addr, int type);
	public static native Notification nGetNotification(long addr);
	public static native String nGetParent(long addr, int type);
	public static native String nGetPath(long addr, int type);
	public static native String nGetRevision(long addr, int type);
	public static native Revision[] nGetRevisions(long addr, int type);
	/**
	 * Size exists in two forms, a long and a decimal string; LinkImpl reads the string form.
	 */
	public static native long nGetSize(long addr, int type);
	public static native String nGetSizeStr(long addr, int type);
	public static native String nGetSourceDevice(long addr, int type);
	public static native Status nGetStatusObj(long addr, int type);
	public static native Device[] nGetSyncDevices(long addr, int type);
	public static native boolean nHasLink(long addr, int type);
	public static native boolean nIsSyncedLocally(long addr, int type);
	public static native long nIterator(long addr, int type, int iterType, int iterFlags);
	public static native boolean nMove(long addr, int type, long destAddr, boolean queued, boolean notification);
	public static native void nRemove(long addr, int type);
	public static native void nRemoveLink(long addr, int type);
	public static native boolean nRename(long addr, int type, String destNamePath, boolean queued);
	public static native void nSyncTo(long addr, int type, String filePath);
	public static native void nUnsync(long addr, int type, boolean linkShare);
	public static native long nUploadFile(long addr, int type, String filePath, boolean queued, boolean notification);
	
	public static native boolean nTryConnect(Proxy proxy);

	// These methods are related to DummyObject
	public static native DummyToken importDummy(String dummy);
	public static native String exportDummyToken(DummyToken dummy);
	public static native AccessToken importToken(String dummy);
	public static native String exportToken(AccessToken dummy);
	public static native DummyRevision[] nGetDummyRevisions(long addr, int type);

	public static Status getStatus(long addr, int type) {
		Status ret = nGetStatusObj(addr, type);
		
		return ret;
	}
	
	public static Revision[] getRevisions(long addr, int type) {
		Revision[] ret = null;
		// Native code returns dummy records, and Util.dummyToRevision converts each one into the
		// same index of the result; a null array gives null rather than an empty array, while an
		// empty array gives a zero-length result.
		DummyRevision[] array = nGetDummyRevisions(addr, type);
		if (array != null) {
			ret = new Revision[array.length];
			for (int i = 0; i < array.length; i++) {
				ret[i] = Util.dummyToRevision(array[i]);
			}
		}
		
		return ret;
	}
}
