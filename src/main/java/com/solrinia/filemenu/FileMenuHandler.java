/*
 * Routes a menu choice on a selected item to the right UI step. Most branches post a coded Message
 * to the caller's Handler, often carrying a fastjson JSONObject with a path and the source
 * fragment id. Costly or destructive actions first open a confirmation dialog, and a listener
 * class finishes the work. Link and share actions start background tasks on the shared thread
 * pool. One lazily created instance holds the latest handler, menu id, selection, anchor view and
 * fragment id. The listeners, LinkCreateHandler and FileOpenController keep a reference to it and
 * read those fields later, so they see whatever the most recent call stored.
 */
package com.solrinia.filemenu;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.umeng.analytics.MobclickAgent;
import com.solrinia.R;
import com.solrinia.Syncable;
import com.solrinia.YException;
import com.solrinia.SolriniaApplication;
import com.solrinia.data.FileItem;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.fsync.FSObject;
import com.solrinia.fsync.File;
import com.solrinia.fsync.Folder;
import com.solrinia.fsync.Group;
import com.solrinia.monitor.NetworkMonitor;
import com.solrinia.task.CreateLinkTask;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.ToastUtils;
import com.solrinia.view.MessagePopup;

public final class FileMenuHandler {
    /**
     * Created on the first handleMenuAction call and reused by every later one, so each call
     * overwrites the fields below.
     */
    private static FileMenuHandler instance = null;
    
    /**
     * Receives every Message posted by this class and by sendPathMessage and sendUnlinkRequest; it
     * is replaced on each call.
     */
    Handler handler;
    int menuId;
    /**
     * Read at click time by RemoveConfirmListener. The move and preview branches send it as-is, so
     * receivers get the FileItem, not its Syncable.
     */
    FileItem selection = null;
    /**
     * FileOpenController gets a Context from this view for its download message, so it must be
     * non-null when a file is shared that way.
     */
    View anchorView = null;
    /**
     * Copied into the JSON payloads under "key_from_fragment" and passed to CreateGroupTask.
     */
    int fromFragment = 0;
    
    /**
     * Stores all arguments into the shared instance first, then stops if the selection is null or
     * has no Syncable. Otherwise menuId selects one branch. Most branches check the Syncable's
     * type (Folder, Group, File or FSObject) and silently ignore a mismatch. Move, preview, weixin
     * and weibo have no check, and a menu id that matches no branch has no effect.
     */
    public static final void handleMenuAction(FileItem selection, int menuId, 
            Handler handler, View anchorView, int fromFragment) {
        if (instance == null) {
            instance = new FileMenuHandler();
        }
        instance.anchorView = anchorView;
        instance.handler = handler;
        instance.fromFragment = fromFragment;
        instance.menuId = menuId;
        instance.selection = selection;
        Syncable s = null;
        String path = null;
        String name = null;
        
        if (selection != null) {
            s = selection.getSyncable();
        }
        
        if (s == null) {
            return;
        }
        
        // Folder only: code 10092 carries the Folder object itself.
        if (menuId == R.string.open_folder) {
            if (s instanceof Folder) {
                Message msg = new Message();
                msg.what = 10092;
                msg.obj = s;
                instance.handler.sendMessage(msg);
            }
            
        } else if (menuId == R.string.rename) {
            if (s instanceof FSObject) {
                FSObject fo = (FSObject) s;
                path = fo.getPath();
                name = fo.getName();
                // The dialog gets the item's remote path and current name, along with the rename
                // id.
                DialogHelper.showDialog(instance.handler,  path, name, R.string.rename);
            }
            
        } else if (menuId == R.string.move) {
            // Code 10093 carries the whole FileItem.
            Message msg = Message.obtain();
            msg.what = 10093;
            msg.obj = instance.selection;
            instance.handler.sendMessage(msg);
            
        } else if (menuId == R.string.create_shared_group) {
            if (s instanceof Folder) {
                final Folder f = (Folder) s;
                // The prompt is formatted with the folder name, and FolderActionListener creates
                // the group only on confirmation.
                String msg = SolriniaApplication.getActivity().getString(R.string.confirm_to_share, f.getName());
                DialogHelper.createDialog(instance.menuId, msg, R.string.confirm, 
                        R.string.cancel, 
                        new FolderActionListener(instance, f));
            }
                            
        } else if (menuId == R.string.group_detail) {
            if (s instanceof Group) {
                // Group payload: the Group object plus the fragment id, sent with code 10103.
                JSONObject obj = new JSONObject();
                obj.put("key_object_group", (Group) s);
                obj.put("key_from_fragment", fromFragment);
                Message msg = Message.obtain();
                msg.what = 10103;
                msg.obj = obj;
                instance.handler.sendMessage(msg);
            }
        } else if (menuId == R.string.download_to_local) {
            if (s instanceof FSObject) {

                // Three outcomes, checked in this order. With zero free external space, a tip
                // dialog with no listener is shown and nothing else happens. On mobile data
                // without Wi-Fi, a confirmation opens, and SyncConfirmListener calls
                // sendPathMessage on the positive button. Otherwise sendPathMessage runs at once.
                // For example, a phone with free space on mobile data only gets the confirmation
                // dialog.
                if (AppUtils.getExternalAvailableSpace() == 0) {
                    DialogHelper.createDialog(R.string.friendly_tips, 
                            R.string.no_availiable_space_to_dl, R.string.close, 0, null);
                } else if (NetworkMonitor.isMobileConnected()
                        && !NetworkMonitor.isWifiConnected()) {
                    DialogHelper.createDialog(R.string.operate_confirm,
                            R.string.confirm_to_dl_no_wifi, R.string.download_now,
                            R.string.cancel, new SyncConfirmListener(instance, s));
                } else {
                    instance.sendPathMessage(s);
                }
            }
        } else if (menuId == R.string.sync_to_local) { 
            if (s instanceof Folder) {
                Folder f = (Folder) s;
                // An already-synced folder gets a toast and returns before the analytics call, so
                // the "Sync" event is recorded only for new requests.
                if (AppUtils.isInLocalSync(f.getPath())) {
                    ToastUtils.showToast(R.string.has_been_in_synced);
                    return;
                }
                MobclickAgent.onEvent(SolriniaApplication.getActivity(), "Sync");
                // Payload of the folder path and fragment id, sent with code 10091.
                JSONObject obj = new JSONObject();
                obj.put("key_folder_path",  f.getPath());
                obj.put("key_from_fragment", fromFragment);
                Message msg = new Message();
                msg.what = 10091;
                msg.obj = obj;
                instance.handler.sendMessage(msg);
            }
            
        } else if (menuId == R.string.quit_sync_to_local) { 
            if (s instanceof Folder) {
                Folder f = (Folder) s;
                // Only a folder reporting isSyncedLocally gets the unsync confirmation; any other
                // folder does nothing. FolderDeleteListener starts the unsync task.
                if (f.isSyncedLocally()) {
                    name = f.getName();
                    String dialogMsg = SolriniaApplication.getAppContext().getString(R.string.confirm_to_unsync, name);
                    DialogHelper.createDialog(R.string.operate_confirm, dialogMsg, 
                            R.string.quit_sync_to_local, R.string.not_cancel, 
                            new FolderDeleteListener(instance, f));
                }
            }
                            
        } else if (menuId == R.string.move_to_recycle_bin) {
            if (s instanceof FSObject) {
                try {
                    FSObject fo = (FSObject) s;
                    // The prompt is built from the quoted name, the localized action label and "
                    // ?". Any exception here is printed and swallowed, so no dialog appears.
                    DialogHelper.createDialog(R.string.operate_confirm, 
                            "\"" + fo.getName() + "\" " + AppUtils.getResString(R.string.move_to_recycle_bin) + " ?",
                            R.string.move_to_recycle_bin, R.string.cancel, 
                            new RemoveConfirmListener(instance));
                    
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
            }
            
        } else if (menuId == R.string.public_link) {
            if (s instanceof FSObject) {
                try {
                    final FSObject f = (FSObject) s;
                    // hasLink can throw YException, which is caught below and printed, and then
                    // nothing else happens. With a link, the request goes straight out with code
                    // 611. Without one, a loading popup shows and CreateLinkTask runs on the pool,
                    // reporting to a LinkCreateHandler that hides the popup.
                    if (f.hasLink()) {
                        instance.sendUnlinkRequest(s);
                    } else {
                        MessagePopup.getInstance().showMessage(R.string.loading);
                        
                        LinkCreateHandler linkCreateHandler = new LinkCreateHandler(instance, s);
                        CreateLinkTask linkTask = new CreateLinkTask(linkCreateHandler, f); 
                        ThreadPoolManager.getInstance().execute(linkTask);
                    }
                                
                } catch (YException e) {
                    e.printStackTrace();
                }
            }

        } else if (menuId == R.string.preview) {
            // Sends the FileItem with code 10111 for any Syncable type.
            Message msg = new Message();
            msg.what = 10111;
            msg.obj = selection;
            instance.handler.sendMessage(msg);
        } else if (menuId == R.string.revision) {
            
            if (s instanceof File) {
                // File only: the payload holds the file under "key_object" and is sent with code
                // 635.
                JSONObject obj = new JSONObject();
                obj.put("key_object", (File) s);
                obj.put("key_from_fragment", fromFragment);
                Message msg = new Message();
                msg.what = 635;
                msg.obj = obj;
                instance.handler.sendMessage(msg);
            }
            
        } else if (menuId == R.string.weixin) { 
            // The constructor does all the work and reads menuId from the instance to choose the
            // share flow; the object is not kept here.
            new FileOpenController(instance, s);
            
        } else if (menuId == R.string.weibo) {
            new FileOpenController(instance, s);

        }
    }
    
    /**
     * Called directly by the download branch and by SyncConfirmListener after confirmation.
     * Non-FSObjects are ignored. If AppUtils.getLocalFilePath returns a non-empty path, a toast
     * says the file is already downloaded and nothing is sent. Otherwise code 10098 carries the
     * remote path and the fragment id.
     */
    final void sendPathMessage(Syncable s) {
        if (!(s instanceof FSObject)) {
            return;
        }
        FSObject f = (FSObject) s;
        String path = f.getPath();
        String filePath = AppUtils.getLocalFilePath(s);
        if (!AppUtils.isEmpty(filePath)) {
            ToastUtils.showToast(R.string.file_already_downloaded);
            return;
        }
        JSONObject obj = new JSONObject();
        obj.put("key_folder_path", path);
        // Reads the field, so even when called later from a dialog, the fragment id is whatever
        // the latest handleMenuAction stored.
        obj.put("key_from_fragment", fromFragment);
        Message msg = new Message();
        msg.what = 10098;
        msg.obj = obj;
        handler.sendMessage(msg);
    }
    
    /**
     * Casts without a check, so callers must pass an FSObject; both callers pass an item that came
     * through the public link branch's FSObject check. Posts code 611 with the path and fragment
     * id.
     */
    final void sendUnlinkRequest(Syncable s) {
        String path = ((FSObject) s).getPath();
        JSONObject obj = new JSONObject();
        obj.put("key_folder_path",  path);
        obj.put("key_from_fragment", fromFragment);
        Message msg = new Message();
        msg.what = 611;
        msg.obj = obj;
        handler.sendMessage(msg);
    }
}
