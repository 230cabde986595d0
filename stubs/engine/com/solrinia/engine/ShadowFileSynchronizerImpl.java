package com.solrinia.engine;

import com.solrinia.Notification;
import com.solrinia.YException;
import com.solrinia.jni.FileSynchronizerImpl;
import com.solrinia.jni.GroupJoinNotificationImpl;
import com.solrinia.jni.JniFsCallback;
import com.solrinia.jni.TrashImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

/**
 * Stands in for the native file synchronizer of the library "solrinia": start/stop, listings,
 * folder and group creation, uploads, transfers and the event callback, answered by
 * {@link Server} for the session it was made for.
 */
@Implements(value = FileSynchronizerImpl.class, isInAndroidSdk = false)
public class ShadowFileSynchronizerImpl {
    Server.Session session;
    JniFsCallback callback;

    @Implementation
    protected void nInitJniCallback(JniFsCallback fscallback) {
        callback = fscallback;
    }

    @Implementation
    protected boolean nStart() throws YException {
        synchronized (Server.class) {
            Server.live(session).started = true;
            return true;
        }
    }

    @Implementation
    protected void nStop() {
        synchronized (Server.class) {
            if (session != null)
                session.started = false;
        }
    }

    @Implementation
    protected void nCleanUp() {
    }

    @Implementation
    protected void nClearCache() {
        Server.clearCache();
    }

    @Implementation
    protected long nCreateFolder(String path, boolean withParents) throws YException {
        return Server.createFolder(session, path);
    }

    /** The caller passes (remote folder path, local directory, withParent, sync). */
    @Implementation
    protected long nCreateFolderAndSync(String name, String desc, boolean withParent, boolean sync) throws YException {
        return Server.createFolderAndUpload(session, name, desc);
    }

    /** The caller passes (folder path, folder name). */
    @Implementation
    protected long nCreateGroup(String secret, String desc) throws YException {
        return Server.createGroup(session, secret);
    }

    @Implementation
    protected long nIterator(int order, int ascending) throws YException {
        return Server.rootIterator(session, false, order, ascending);
    }

    @Implementation
    protected long nFolderIterator(int order, int ascending) throws YException {
        return Server.rootIterator(session, true, order, ascending);
    }

    @Implementation
    protected long nGroupIterator(int order, int ascending) throws YException {
        return Server.groupIterator(session, order, ascending);
    }

    @Implementation
    protected long nSyncFolderIterator(int order, int ascending) throws YException {
        return Server.syncFolderIterator(session, order, ascending);
    }

    @Implementation
    protected long nTransferringIterator(int order, int ascending) throws YException {
        return Server.transferringIterator(session, order, ascending);
    }

    @Implementation
    protected long nSearch(String key, int order, int ascending) throws YException {
        return Server.search(session, key, order, ascending);
    }

    @Implementation
    protected String nGetSyncable(String path) throws YException {
        return Server.getSyncable(session, path);
    }

    @Implementation
    protected TrashImpl nGetTrash() throws YException {
        Server.live(session);
        return new TrashImpl();
    }

    @Implementation
    protected Notification[] nGetNotification() throws YException {
        List<Server.JoinRequest> requests = Server.notifications(session);
        Notification[] out = new Notification[requests.size()];
        for (int i = 0; i < out.length; i++)
            out[i] = new GroupJoinNotificationImpl(2, requests.get(i).handle);
        return out;
    }

    @Implementation
    protected void nJoinGroup(String url, String dir) throws YException {
        Server.requestJoin(Server.live(session).account, url, dir);
    }

    /** A handle of 0 stands for every transfer of this session. */
    @Implementation
    protected void nPause(long addr) throws YException {
        Server.pause(session, addr);
    }

    @Implementation
    protected void nResume(long addr) throws YException {
        Server.resume(session, addr);
    }

    @Implementation
    protected void nCancel(long addr) throws YException {
        Server.cancel(session, addr);
    }

    @Implementation
    protected void nSetFileSyncFilter(long filter) throws YException {
        Server.setFilter(session, filter);
    }

    @Implementation
    protected boolean nShouldUpdateFolder(long folder) {
        return false;
    }

    @Implementation
    protected boolean nShouldUpdateGroup(long group) {
        return false;
    }

    @Implementation
    protected void nUpdateFolder(long folder) throws YException {
        synchronized (Server.class) {
            Server.settingChanged(Server.node(folder));
        }
    }

    @Implementation
    protected void nUpdateGroup(long group) throws YException {
        nUpdateFolder(group);
    }

    @Implementation
    protected long nUnshareByPath(String url) throws YException {
        return Server.unshare(session, url);
    }

    /** The callers pass the remote file path first, then the local file. */
    @Implementation
    protected long nUploadFile(String target, String file, boolean overwrite, boolean reverify) throws YException {
        return Server.uploadFile(session, target, file);
    }
}
