/*
 * Connects the download flow to a native LAN sync library. onLogin caches the user and manager
 * singletons, creates a new request list, starts the multicast server and announces presence, and
 * onLogout stops the server and announces departure. sendFileRequest records an item and
 * multicasts its hash. onFileResponse switches a matching request to a LAN peer. The transfer
 * methods drive the native transfer through a stored handle. onFileFinished hash-checks the
 * downloaded file and reports to DownloadManager. All state is static, and every list lookup runs
 * while holding the mRequestFiles lock.
 */
package com.solrinia.lansync;

import com.a.a.b_2;
import com.a.a.e_2;
import com.solrinia.util.AppLog;
import com.solrinia.util.AppUtil;
import com.solrinia.util.ContactManager;
import com.solrinia.util.DownloadManager;
import com.solrinia.util.DownloadThread;
import com.solrinia.util.FileListManager;
import com.solrinia.util.FolderDataManager;
import com.solrinia.util.UploadManager;
import com.solrinia.util.SOLRINIA;

public class YLanSyncHelper {

    public static final String TAG = "YLanSyncHelper";

    static {
        System.loadLibrary("lansync");
    }

    /**
     * Presence codes used by MulticastSendPresence and onContact: ENTER and RESPONSE add the
     * sender as a contact, and LEAVE removes it.
     */
    public static final int PRESENCE_ENTER = 0;
    public static final int PRESENCE_LEAVE = 1;
    public static final int PRESENCE_RESPONSE = 2;

    /**
     * Pending requests, replaced on each onLogin and emptied on onLogout; lookups hold this
     * object's lock so that an index stays valid while its entry is fetched.
     */
    private static b_2 mRequestFiles;

    private static ContactManager mContactManager;
    private static FolderDataManager mSFileManager;
    private static FileListManager mLFileManager;
    private static DownloadManager mDownloadManager;
    private static UploadManager mUploadManager;

    /**
     * started mirrors the multicast server state; entered stays true from a successful ENTER send
     * until a successful LEAVE send.
     */
    private static boolean started = false;
    private static boolean entered = false;

    /**
     * mUsername also marks the login state: the methods that test it for null return early while
     * logged out.
     */
    private static String mUsername;
    private static String mEmail;

    native static boolean StartLanMulticastServer();

    native static boolean StopLanMulticastServer();

    native static boolean MulticastSendPresence(String username, String email, int presenceType);

    native static void MulticastSendFileRequest(String fileHash);

    /**
     * Returns a handle that StopTransferRequest and GetLanTransferStatistics later take.
     */
    native static int StartTransferRequest(String fileHash, long fileSize, long offset, String ip, int port, String filePath);

    native static void StopTransferRequest(int handle);

    native static TransferStatistics GetLanTransferStatistics(int handle);

    public static void onLogin() {
        AppLog.debug(TAG, "onLogin");
        mUsername = SOLRINIA.userName;
        mEmail = SOLRINIA.userEmail;

        mContactManager = ContactManager.getInstance();
        mSFileManager = FolderDataManager.getInstance();
        mLFileManager = FileListManager.getInstance();
        mDownloadManager = DownloadManager.getInstance();
        mUploadManager = UploadManager.getInstance();
        mRequestFiles = new b_2();

        AppLog.debug(TAG, "lan lansync helper start");
        started = YLanSyncHelper.StartLanMulticastServer();
        AppLog.debug(TAG, "lan sync started " + started);

        AppLog.debug(TAG, "username " + mUsername + " mEmail " + mEmail);
        enter();
    }

    public static void enter() {
        AppLog.debug(TAG, "username " + mUsername + " mEmail " + mEmail);
        // An empty name or email skips the announcement. Because of |=, one successful send keeps
        // entered true even if a later enter() call fails.
        if (!mUsername.equals("") && !mEmail.equals("")) {
            entered |= YLanSyncHelper.MulticastSendPresence(mUsername, mEmail, PRESENCE_ENTER);
            AppLog.debug(TAG, "send presence entered " + entered);
        }
    }

    public static boolean entered() {
        return entered;
    }

    public static void onLogout() {
        AppLog.debug(TAG, "onLogout");
        AppLog.debug(TAG, "lan sync helper stop");
        // The stop result is inverted: a successful stop leaves started false, and a failed stop
        // leaves it true.
        started = !YLanSyncHelper.StopLanMulticastServer();
        AppLog.debug(TAG, "lan sync started " + started);
        AppLog.debug(TAG, "username " + mUsername + " mEmail " + mEmail);
        if (mUsername != null && !mUsername.equals("") && !mEmail.equals("")) {
            // With entered true, a delivered LEAVE gives true & !true = false, while a failed send
            // keeps entered true.
            entered &= !YLanSyncHelper.MulticastSendPresence(mUsername, mEmail, PRESENCE_LEAVE);
            AppLog.debug(TAG, "send presence entered " + entered);
        }
        // The logged-out marker is always set, and the email is kept.
        mUsername = null;
        // Dropping pending requests makes later responses and finish callbacks for them find no
        // index, so they return.
        mRequestFiles.clear();
    }

    public static boolean started() {
        return started;
    }

    public static void sendFileRequest(e_2 item) {

        if (mUsername != null) {
            synchronized (mRequestFiles) {
                // A hash that is already listed is not added twice, but the multicast below is
                // still sent, so repeating a request asks peers again without growing the list.
                if (getFileIndex(item) == -1) {
                    mRequestFiles.add(item);
                }
            }
            String fileHash = item.l("sha1_hash");
            // Items without a hash stay listed, but no request is sent for them.
            if (fileHash != null && fileHash.length() != 0) {
                AppLog.debug(TAG, "sendFileRequest " + fileHash);
                YLanSyncHelper.MulticastSendFileRequest(fileHash);
            } else {
                AppLog.debug(TAG, "fileHash " + fileHash);
            }
        }
    }

    /**
     * Builds a contact from the sender's name, which is also used as the display name, and its ip.
     * Nothing happens while logged out or when the name or ip is null.
     */
    public static void onContact(String username, int presenceType, String ip) {
        AppLog.debug(TAG, "onContact username " + username + " presenceType " + presenceType + " ip " + ip);

        if (username == null || ip == null || mUsername == null) {
            return;
        }

        e_2 contact = new e_2();
        contact.a("username", username);
        contact.a("display_name", username);
        contact.a("ip", ip);

        switch (presenceType) {
            case PRESENCE_ENTER:
                mContactManager.addContact(contact);
                // Every ENTER adds a contact, even one carrying our own name. Only other users get
                // a RESPONSE, so a newcomer also learns of this device.
                if (!username.equals(mUsername)) {
                    MulticastSendPresence(mUsername, mEmail, PRESENCE_RESPONSE);
                }
                break;
            case PRESENCE_LEAVE:
                mContactManager.removeContact(contact);
                break;
            case PRESENCE_RESPONSE:
                mContactManager.addContact(contact);
                break;
            default:
                AppLog.warn(TAG, "unknown presence type : " + presenceType);
        }
    }

    /**
     * filename carries the file hash. Responses arriving while logged out, or for hashes not in
     * mRequestFiles, are ignored.
     */
    public static void onFileResponse(String filename, String srcip, int port) {
        AppLog.verbose(TAG, "onFileResponse");
        AppLog.debug(TAG, "[hash] " + filename);
        AppLog.debug(TAG, "[address] " + srcip);
        AppLog.debug(TAG, "[port] " + port);

        if (mUsername == null) {
            return;
        }

        String hash = filename;
        int index;
        e_2 requestFile;
        synchronized (mRequestFiles) {
            index = getFileIndex(hash);
            if (index == -1) {
                return;
            }
            requestFile = mRequestFiles.a(index);
        }

        String status = requestFile.l("status");
        AppLog.debug(TAG, "[status] " + status);
        // Only the first response switches a request. Later responses arriving while the status is
        // "lansyncing" keep the first peer's ip and port. The running download thread is
        // interrupted and its task's source is set to "lan".
        if (!status.equals("lansyncing")) {
            requestFile.a("status", "lansyncing");
            requestFile.a("ip", srcip);
            requestFile.a("port", port);
            String id = mDownloadManager.getTaskId(requestFile);
            DownloadThread downloadThread = mDownloadManager.getDownloadThread(id);
            if (downloadThread != null) {
                downloadThread.interrupt();
                downloadThread.getTask().setSource("lan");
            }
        }
    }

    /**
     * Ignored while logged out or when the hash has no pending request.
     */
    public static void onFileFinished(String filename) {
        AppLog.debug(TAG, "onFileFinished " + filename);

        if (mUsername == null) {
            return;
        }

        e_2 requestFile;
        String hash = filename;
        synchronized (mRequestFiles) {
            int index = getFileIndex(hash);
            AppLog.debug(TAG, "index " + index);
            if (index == -1) {
                return;
            }
            requestFile = mRequestFiles.a(index);
        }

        // The task is marked finished before verification, so this happens whether or not the hash
        // matches.
        String id = mDownloadManager.getTaskId(requestFile);
        DownloadThread downloadThread = mDownloadManager.getDownloadThread(id);
        if (downloadThread != null) {
            downloadThread.getTask().setFinished(true);
        } else {
            AppLog.debug(TAG, "lan download end but not in download thread " + id);
        }

        String path = requestFile.l("path");
        String localPath = requestFile.l("localpath");
        // The hash of the file at localpath is compared with the requested hash; a file with any
        // differing content yields "failed".
        String newhash = AppUtil.getFileSha1(localPath);

        // A new item holding only path and sha1_hash is reported, not the request entry itself.
        // That entry stays listed until stopTransferRequest removes it.
        e_2 item = new e_2();
        item.a("path", path);
        item.a("sha1_hash", hash);

        AppLog.debug(TAG, "download lan file " + localPath + " hash " + hash + " local hash " + newhash);
        String result = "succeed";
        if (!hash.equals(newhash)) {
            result = "failed";
            AppLog.debug(TAG, "download lan file failed hash not match!");
        }
        AppLog.debug(TAG, "download lan file result " + result);
        mDownloadManager.onDownloadFinished(item, result);
    }

    /**
     * Returns the local path FileListManager gives for path, or null while logged out.
     */
    public static String requestLocalFile(String path) {

        if (mUsername == null) {
            return null;
        }

        return mLFileManager.getLocalPath(path);
    }

    native static void TestMethod();

    public static void test() {
        TestMethod();
    }

    public static int getFileIndex(e_2 item) {
        // A null or empty item counts as not found.
        if (item == null || item.isEmpty()) {
            return -1;
        } else {
            String hash = item.l("sha1_hash");
            return getFileIndex(hash);
        }
    }

    /**
     * Scans the list in order and returns the first index whose sha1_hash equals fileHash, or -1.
     * Callers can already hold this lock because Java monitors are reentrant.
     */
    public static int getFileIndex(String fileHash) {
        synchronized (mRequestFiles) {
            if (fileHash == null || mRequestFiles == null) {
                return -1;
            }
            int len = mRequestFiles.size();
            for (int i = 0; i < len; ++i) {
                String requestFileHash = mRequestFiles.a(i).l("sha1_hash");
                if (requestFileHash != null && requestFileHash.equals(fileHash)) {
                    return i;
                }
            }
            return -1;
        }
    }

    public static void startTransferRequest(String fileHash) {
        if (fileHash == null || fileHash.length() == 0) {
            AppLog.debug(TAG, "file hash is error!");
            return;
        }
        AppLog.debug(TAG, "startTransferRequest");
        e_2 requestFile;
        String hash = fileHash;
        int index = 0;
        synchronized (mRequestFiles) {
            index = getFileIndex(hash);
            AppLog.debug(TAG, "[index ] " + index);
            if (index == -1) {
                return;
            }
            requestFile = mRequestFiles.a(index);
        }
        long size = requestFile.k("bytes");
        String localPath = requestFile.l("localpath");
        // resume from the bytes already present locally
        long offset = AppUtil.getFileSize(localPath);
        // A -1 from getFileSize becomes offset 0, so the transfer starts at byte 0; a 4096-byte
        // partial file resumes at byte 4096.
        offset = offset != -1 ? offset : 0;
        String ip = requestFile.l("ip");
        int port = requestFile.i("port");

        AppLog.debug(TAG, "Lan [hash] " + hash);
        AppLog.debug(TAG, "Lan [size] " + size + " [offset] " + offset);
        AppLog.debug(TAG, "Lan [address] " + ip + " port " + port);
        AppLog.debug(TAG, "Lan [path] " + localPath);

        int handle = YLanSyncHelper.StartTransferRequest(hash, size, offset, ip, port, localPath);
        AppLog.debug(TAG, "download lan file request: path" + localPath + " hash " + hash);
        AppLog.debug(TAG, "start transfer request handle " + handle);
        // The handle is stored on the request so that getTransferStatistics and
        // stopTransferRequest can reach the transfer.
        requestFile.a("handle", handle);
    }

    public static void stopTransferRequest(String fileHash) {
        AppLog.debug(TAG, "stopTransferRequest");
        e_2 requestFile;
        String hash = fileHash;
        AppLog.debug(TAG, "[hash] " + hash);
        synchronized (mRequestFiles) {
            int index = getFileIndex(hash);
            if (index == -1) {
                AppLog.warn(TAG, "no such hash file lan syncing!!");
                return;
            }
            // The entry is removed while holding the lock, and the native stop runs after the lock
            // is released.
            requestFile = (e_2) mRequestFiles.remove(index);
        }
        int handle = requestFile.i("handle");
        YLanSyncHelper.StopTransferRequest(handle);
    }

    public static TransferStatistics getTransferStatistics(String fileHash) {
        AppLog.debug(TAG, "getTransferStatistics");
        String hash = fileHash;
        AppLog.debug(TAG, "[hash] " + hash);
        e_2 requestFile;
        synchronized (mRequestFiles) {
            int index = getFileIndex(hash);
            if (index == -1) {
                AppLog.warn(TAG, "no such hash file lan syncing!!");
                return null;
            }
            requestFile = mRequestFiles.a(index);
        }
        int handle = requestFile.i("handle");
        // A handle of 0 yields null, the same as an unknown hash.
        if (handle != 0) {
            return YLanSyncHelper.GetLanTransferStatistics(handle);
        } else {
            return null;
        }
    }
    
    public static int getDownloadProgress(String fileHash) {
        AppLog.debug(TAG, "getProgress " + fileHash);
        if (fileHash == null) {
            return 0;
        } else {
            TransferStatistics stats = getTransferStatistics(fileHash);
            if (stats != null) {
                long lBytes = stats.transferredBytes;
                long fileSize = stats.fileSize;
                // percentage of the file transferred so far
                int progress = fileSize > 0 ? (int) (lBytes / (0.01 * fileSize)) : 0;
                return progress;
            } else {
                return 0;
            }
        }
    }
    

}
