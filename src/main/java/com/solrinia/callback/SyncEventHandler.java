/*
 * Receives sync callbacks and turns them into Android Messages with numeric what codes for the UI
 * handler set by setHandler. Upload and download completions are also recorded through
 * DatabaseManager before the UI is told. Preview results go instead to a one-shot handler
 * registered by object path. Cancel and download-progress callbacks also start a
 * NotifyTransferTask on the shared thread pool, with the notifying flag allowing at most one to be
 * queued or running.
 */
package com.solrinia.callback;

import android.os.Handler;
import android.os.Message;

import com.solrinia.SyncCallback;
import com.solrinia.SyncEvent;
import com.solrinia.Syncable;
import com.solrinia.SyncableEvent;
import com.solrinia.SolriniaApplication;
import com.solrinia.data.DownloadedItem;
import com.solrinia.db.DatabaseManager;
import com.solrinia.fsync.FSObject;
import com.solrinia.fsync.Folder;
import com.solrinia.fsync.ProgressEvent;
import com.solrinia.fsync.SettingChangeEvent;
import com.solrinia.fsync.SettingChangeEvent.SettingChangeType;
import com.solrinia.task.NotifyTransferTask;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.utils.AppUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SyncEventHandler implements SyncCallback, Comparable {

    /**
     * Main target for most messages; while it is null those messages are dropped.
     */
    public Handler handler = null;

    /**
     * Maps an object path to the handler waiting for that object's preview. Each entry is removed
     * when its preview event arrives, so one registration serves one event. Hashtable is
     * synchronized, so registration and callback threads can use it together.
     */
    public Hashtable handlers = null;

    public Handler syncHandler = null;

    public Handler taskHandler = null;

    public ArrayList pendingEvents = null;

    /**
     * True while a NotifyTransferTask is queued or running; shared between callback threads and
     * the pool thread.
     */
    private final AtomicBoolean notifying = new AtomicBoolean();

    public SyncEventHandler() {
        handlers = new Hashtable();
    }

    public final void setHandler(Handler handler) {
        this.handler = handler;
    }

    public final void registerHandler(String cmd, Handler handler) {
        handlers.put(cmd, handler);
    }

    public final void setSyncHandler(Handler syncHandler) {
        this.syncHandler = syncHandler;
    }

    /**
     * Starts the polling NotifyTransferTask unless one is already running.
     */
    private void notifyTransfers() {
        // compareAndSet lets only the first of several concurrent callers start a task; the rest
        // return at once while the flag is true.
        if (notifying.compareAndSet(false, true)) {
            final NotifyTransferTask task = new NotifyTransferTask(handler);
            ThreadPoolManager.getInstance().execute(new Runnable() {
                public void run() {
                    try {
                        task.run();
                    } finally {
                        // Cleared in finally, so a task that throws does not block every later
                        // notification.
                        notifying.set(false);
                    }
                }
            });
        }
    }

    @Override
    public final int compareTo(Object obj) {

        // Returns 1 for every argument, so no comparison ever reports this instance as equal or
        // smaller, not even against itself.
        return 1;
    }

    @Override
    public final void onCancel(SyncEvent event) {
        Message messageForUI = Message.obtain();
        // Cancel, pause and resume all post what 1609 with the event; only cancel also starts
        // transfer notification.
        messageForUI.what = 1609;
        messageForUI.obj = event;
        if (handler != null)
            handler.sendMessage(messageForUI);

        notifyTransfers();
    }

    @Override
    public final void onChange(SyncEvent event) {
        int type = event.getType();

        try {
            if (type == SyncEvent.EVT_OBJ_UPLOADED) {

                // An uploaded event carries an FSObject; its name keys the album row whose state
                // is set to state_uploaded before the UI is notified.
                FSObject fso = (FSObject) ((SyncableEvent) event).getObject();
                String uploadName = fso.getName();
                DatabaseManager.getInstance().updateAlbumState(uploadName, "state_uploaded");
                
                if(handler!=null){
                    // After the database update the UI gets 1602 and 10087 with no payload, then
                    // 1601 carrying the event, in that order.
                    handler.sendEmptyMessage(1602);
                    handler.sendEmptyMessage(10087);
                    
                    Message messageForUI = Message.obtain();
                    messageForUI.obj = event;
                    messageForUI.what = 1601;
                    handler.sendMessage(messageForUI);
                }
                
            } else if (type == SyncEvent.EVT_OBJ_DOWNLOADED) {
                SyncableEvent event2 = (SyncableEvent) event;
                FSObject downloadFolder = (FSObject) event2.getObject();
                // Records the finished download with its name, local path, remote path and hash,
                // marked state_downloaded.
                DownloadedItem item = new DownloadedItem(downloadFolder.getName(), downloadFolder.getLocalPath(),
                        downloadFolder.getPath(), downloadFolder.getHashString(), "state_downloaded");
                DatabaseManager.getInstance().insertDownloadedItem(item);

                if (handler != null)
                    handler.sendEmptyMessage(1602);

            } else if (type == SyncEvent.EVT_OBJ_PREVIEW) {
                SyncableEvent event2 = (SyncableEvent) event;
                FSObject fso = (FSObject) event2.getObject();
                String extension = "." + AppUtils.getFileExtension(fso.getName());
                // The preview path is previewDir, a slash, the object's hash string, a dot and
                // whatever getFileExtension returns for the name.
                String previewPath = SolriniaApplication.previewDir + "/" + fso.getHashString() + extension;
                Message messageForUI = Message.obtain();
                messageForUI.what = 1604;
                messageForUI.obj = previewPath;
                String fsoPath = fso.getPath();
                // remove rather than get: the waiting handler is used once and dropped, and if
                // none was registered for this path the preview message is discarded.
                Handler handlerPreview = (Handler) handlers.remove(fsoPath);

                if (handlerPreview != null)
                    handlerPreview.sendMessage(messageForUI);

            } else if (type == SyncEvent.EVT_OBJ_THUMBNAIL) {
                Syncable syncable = ((SyncableEvent) event).getObject();

                Message messageForUI = Message.obtain();
                messageForUI.what = 1605;
                messageForUI.obj = syncable;
                if (handler != null)
                    handler.sendMessage(messageForUI);

            } else {
                // These object changes all go to the UI as 1601 with the event; a delete also
                // reaches the separate check further down.
                if (type == SyncEvent.EVT_OBJ_RENAME || type == SyncEvent.EVT_OBJ_CREATING
                        || type == SyncEvent.EVT_OBJ_CREATE || type == SyncEvent.EVT_OBJ_DELETE
                        || type == SyncEvent.EVT_OBJ_COPY || type == SyncEvent.EVT_OBJ_MOVE
                        || type == SyncEvent.EVT_OBJ_UNSYNC || type == SyncEvent.EVT_OBJ_SYNC
                        || type == SyncEvent.EVT_OBJ_SYNC_LOST || type == SyncEvent.EVT_OBJ_UPDATE) {
                    if (handler != null) {
                        Message messageForUI = Message.obtain();
                        messageForUI.obj = event;
                        messageForUI.what = 1601;
                        handler.sendMessage(messageForUI);
                    }

                }
            }

            // This chain is separate from the one above, so one event can produce messages from
            // both; EVT_OBJ_DELETE yields 1601 and then 10087.
            if (type == SyncEvent.EVT_OBJ_SETTING_CHANGE) {

                SettingChangeEvent settingEvent = (SettingChangeEvent) event;

                SettingChangeType settingType = settingEvent.getSettingChangeType();

                Message msg = Message.obtain();

                // Only a Folder payload with a non-null path is forwarded, as 1610.
                if (settingType == SettingChangeType.SETTING_CHANGE_FILESYSTEM) {
                    boolean isEnd = settingEvent.isChangeEnd();
                    Syncable syncable = settingEvent.getObject();
                    if (syncable != null && syncable instanceof Folder) {
                        Folder folder = (Folder) syncable;
                        msg.obj = folder;
                        // arg1 is 1 only when the change has ended; otherwise it keeps its default
                        // of 0.
                        if (isEnd)
                            msg.arg1 = 1;
                        else
                            msg.arg2 = 0;
                        if (folder.getPath() != null) {
                            msg.what = 1610;
                            if (handler != null)
                                handler.sendMessage(msg);
                        }

                    }
                } else {
                    // Trash setting changes post 10087 with no payload; public link changes send
                    // nothing.
                    if (settingType == SettingChangeType.SETTING_CHANGE_TRASH) {
                        if (handler != null)
                            handler.sendEmptyMessage(10087);

                    } else if (settingType == SettingChangeType.SETTING_CHANGE_PUBLIC_LINK) {
                    }
                }

            } else if (type == SyncEvent.EVT_OBJ_DELETE || type == SyncEvent.EVT_OBJ_RESTORE
                    || type == SyncEvent.EVT_OBJ_PURGE) {
                if (handler != null)
                    handler.sendEmptyMessage(10087);
            }
        } catch (Exception e) {
            // Any exception, such as a cast failing on an unexpected event class, is logged and
            // swallowed, so it never reaches the caller.
            e.printStackTrace();
        }
    }

    @Override
    public final void onConflict(SyncEvent event) {
    }

    @Override
    public final void onDownloadProgress(SyncEvent event) {
        // The event must be a ProgressEvent or the cast throws; it goes to the UI as 1600.
        ProgressEvent progressEvent = (ProgressEvent) event;
        Message message = Message.obtain();
        message.what = 1600;
        message.obj = progressEvent;
        if (handler != null)
            handler.sendMessage(message);

        // Download progress also triggers transfer notification, which does nothing while a task
        // is still queued or running.
        notifyTransfers();

    }

    @Override
    public final void onError(SyncEvent event) {
        int type = event.getType();
        // Only filesystem setting errors whose object is a Folder with a non-null name produce a
        // message, 1611 carrying the folder; all other errors send nothing.
        if (type == SyncEvent.EVT_OBJ_SETTING_CHANGE) {
            SettingChangeEvent settingEvent = (SettingChangeEvent) event;
            SettingChangeType settingType = settingEvent.getSettingChangeType();

            Message msg = Message.obtain();
            if (settingType == SettingChangeType.SETTING_CHANGE_FILESYSTEM) {
                
                Syncable syncable = settingEvent.getObject();
                settingEvent.getErrorCode();

                if (syncable instanceof Folder) {
                    Folder errorFolder = (Folder) syncable;
                    msg.obj = errorFolder;
                    if (errorFolder.getName() != null) {
                        msg.what = 1611;
                        if (handler != null)
                            handler.sendMessage(msg);
                    }
                }

            } else {
                if (settingType == SettingChangeType.SETTING_CHANGE_TRASH) {
                    
                } else if (settingType == SettingChangeType.SETTING_CHANGE_PUBLIC_LINK) {
                    
                }
            }
        }

    }

    @Override
    public final void onPause(SyncEvent event) {
        Message messageForUI = Message.obtain();
        messageForUI.what = 1609;
        messageForUI.obj = event;
        if (handler != null)
            handler.sendMessage(messageForUI);
    }

    @Override
    public final void onResume(SyncEvent event) {
        Message messageForUI = Message.obtain();
        messageForUI.what = 1609;
        messageForUI.obj = event;
        if (handler != null)
            handler.sendMessage(messageForUI);
    }

    @Override
    public final void onUploadProgress(SyncEvent event) {
        ProgressEvent progressEvent = (ProgressEvent) event;
        Message message = Message.obtain();

        // Sends the same 1600 message as download progress, but upload progress does not start
        // transfer notification.
        message.what = 1600;
        message.obj = progressEvent;
        if (handler != null)
            handler.sendMessage(message);
    }
}
