package com.solrinia.engine;

import com.solrinia.Status;
import com.solrinia.User;
import com.solrinia.YException;
import com.solrinia.jni.DummyRevision;
import com.solrinia.jni.DummyToken;
import com.solrinia.jni.Native;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native calls shared by files, folders, groups and links in the library
 * "solrinia" (reads, listings, rename, move, remove, download, sync, links) and for its token
 * export and import, answered by {@link Server}. The handle names the object; the type code is
 * not needed.
 */
@Implements(value = Native.class, isInAndroidSdk = false)
public class ShadowNative {
    @Implementation
    protected static long nCreateFileSyncFilter() {
        return Server.newFilter();
    }

    @Implementation
    protected static long nCreateLink(long addr, int type) throws YException {
        return Server.createLink(addr);
    }

    @Implementation
    protected static long nGetLink(long addr, int type) throws YException {
        return Server.getLink(addr);
    }

    @Implementation
    protected static boolean nHasLink(long addr, int type) throws YException {
        synchronized (Server.class) {
            return Server.node(addr).link != null;
        }
    }

    /** The callers pass (local path, overwrite, verify). */
    @Implementation
    protected static void nDownloadTo(long addr, int type, String filePath, boolean queued, boolean notification)
            throws YException {
        Server.download(addr, filePath);
    }

    @Implementation
    protected static long nIterator(long addr, int type, int iterType, int iterFlags) throws YException {
        return Server.childIterator(addr, false, iterType, iterFlags);
    }

    @Implementation
    protected static long nFolderIterator(long addr, int type, int iterType, int iterFlags) throws YException {
        return Server.childIterator(addr, true, iterType, iterFlags);
    }

    @Implementation
    protected static String nGetName(long addr, int type) throws YException {
        synchronized (Server.class) {
            return Server.node(addr).name;
        }
    }

    @Implementation
    protected static String nGetPath(long addr, int type) throws YException {
        synchronized (Server.class) {
            return Server.path(Server.node(addr));
        }
    }

    @Implementation
    protected static String nGetParent(long addr, int type) throws YException {
        return Server.parent(addr);
    }

    @Implementation
    protected static String nGetSizeStr(long addr, int type) throws YException {
        synchronized (Server.class) {
            return String.valueOf(Server.size(Server.node(addr)));
        }
    }

    @Implementation
    protected static long nGetSize(long addr, int type) throws YException {
        synchronized (Server.class) {
            return Server.size(Server.node(addr));
        }
    }

    @Implementation
    protected static String nGetCreatedTimeStr(long addr, int type) throws YException {
        return String.valueOf(Server.created(addr));
    }

    @Implementation
    protected static String nGetModifiedTimeStr(long addr, int type) throws YException {
        synchronized (Server.class) {
            return String.valueOf(Server.node(addr).modified);
        }
    }

    @Implementation
    protected static String nGetHashString(long addr, int type) throws YException {
        return Server.hash(addr);
    }

    @Implementation
    protected static String nGetDigestAlgo(long addr, int type) {
        return "SHA-1";
    }

    @Implementation
    protected static String nGetRevision(long addr, int type) throws YException {
        synchronized (Server.class) {
            Server.Rev r = Server.node(addr).head();
            return r == null ? null : r.id;
        }
    }

    @Implementation
    protected static User nGetCommitter(long addr, int type) throws YException {
        synchronized (Server.class) {
            Server.Rev r = Server.node(addr).head();
            Server.Account a = r == null ? Server.node(addr).owner : Server.accounts.get(r.committer.toLowerCase());
            return a == null ? null : a.user();
        }
    }

    @Implementation
    protected static String nGetSourceDevice(long addr, int type) throws YException {
        synchronized (Server.class) {
            Server.Rev r = Server.node(addr).head();
            return r == null ? null : r.device;
        }
    }

    @Implementation
    protected static DummyRevision[] nGetDummyRevisions(long addr, int type) throws YException {
        return Server.revisions(addr);
    }

    @Implementation
    protected static Status nGetStatusObj(long addr, int type) throws YException {
        return Server.status(addr);
    }

    @Implementation
    protected static boolean nIsSyncedLocally(long addr, int type) throws YException {
        return Server.isSynced(addr);
    }

    @Implementation
    protected static String nGetLocalPath(long addr, int type) throws YException {
        return Server.localPath(addr);
    }

    /** The callers pass (destination or 0 for the root, destination is a group, overwrite). */
    @Implementation
    protected static boolean nMove(long addr, int type, long destAddr, boolean queued, boolean notification)
            throws YException {
        return Server.move(addr, destAddr, notification);
    }

    @Implementation
    protected static void nRemove(long addr, int type) throws YException {
        Server.remove(addr);
    }

    @Implementation
    protected static boolean nRename(long addr, int type, String destNamePath, boolean queued) throws YException {
        return Server.rename(addr, destNamePath);
    }

    @Implementation
    protected static void nSyncTo(long addr, int type, String filePath) throws YException {
        Server.syncTo(addr, filePath);
    }

    @Implementation
    protected static void nUnsync(long addr, int type, boolean linkShare) throws YException {
        Server.unsync(addr);
    }

    @Implementation
    protected static DummyToken importDummy(String dummy) {
        return Server.importToken(dummy);
    }

    @Implementation
    protected static String exportDummyToken(DummyToken dummy) {
        return Server.exportToken(dummy);
    }
}
