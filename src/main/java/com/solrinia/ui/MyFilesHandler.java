/*
 * Dispatches file-list messages on the main thread. Task results, navigation requests, selection
 * actions and thumbnail updates all arrive as message codes and become calls on MyFilesFragment or
 * its host activity. Several result cases hide the wait popup shown before a task started and then
 * reload the list. Several codes open a child page through showFragmentWithParent with a JSON
 * payload from msg.obj, and those codes are skipped when obj is not a JSONObject.
 */
package com.solrinia.ui;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.solrinia.R;
import com.solrinia.Syncable;
import com.solrinia.data.FileItem;
import com.solrinia.fsync.File;
import com.solrinia.fsync.Folder;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.FileOpener;
import com.solrinia.utils.ToastUtils;
import com.solrinia.view.MessagePopup;

/**
 * @ClassName: MyFilesHandler
 */
final class MyFilesHandler extends Handler {
    
    MyFilesHandler(final MyFilesFragment fragment){
        this.fragment = fragment;
    }
    
    private final MyFilesFragment fragment;
    
    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            // 1601 and 1602 both just reload the list.
            case 1601:
                fragment.reloadItems();
                break;
            case 1602:
                fragment.reloadItems();
                break;
            
            case 1610:
                MessagePopup.getInstance().hide();
                final Folder folder = (Folder)msg.obj;
                // arg1 is stored as the load state before refreshing, so refreshFolder and later
                // readers see the same value.
                fragment.loadState = msg.arg1;
                fragment.refreshFolder(folder, fragment.loadState);
                break;
            
            case 10122:
                MessagePopup.getInstance().hide();
                // The selection is cleared before the reload so no rows stay checked.
                fragment.clearSelection();
                fragment.reloadItems();
                break;
                
            case 10092:
                Folder targetFolder = (Folder) msg.obj;
                MyFilesFragment.openFolder(fragment, targetFolder);
                break;

            case 10093:
                // Hands the checked items to the folder listener with action code 502.
                fragment.folderListener.onFolderAction(502, null, fragment,
                        fragment.checkedItems);
                break;
            case 611:
                if (msg.obj instanceof JSONObject) {
                    JSONObject data = (JSONObject) msg.obj;
                    fragment.hostActivity.showFragmentWithParent(611, data, fragment);
                }
                break;

            case 635:
                if (msg.obj instanceof JSONObject) {
                    JSONObject data = (JSONObject) msg.obj;
                    fragment.hostActivity.showFragmentWithParent(635, data, fragment);
                }
                break;

            case 10123:
            	// A non-String obj keeps the previous sort order, but the list still reloads.
            	if(msg.obj instanceof String){
            		fragment.sortOrder = (String)msg.obj;
            	}
            	fragment.reloadItems();
            	break;

            case 10124:
                // arg1 carries the progress and arg2 the section for the status text.
                int progress = msg.arg1;
                int section = msg.arg2;
                MyFilesFragment.updateStatusText(fragment, progress, section);
                break;

            case 10087:
                MessagePopup.getInstance().hide();
                fragment.reloadItems();
                break;

            case 10121:
                MessagePopup.getInstance().hide();
                MyFilesFragment.returnFromChooser(fragment);
                break;
                
            // Only a FileItem wrapping a File is handled. An image opens in the image viewer, any
            // other file is opened directly.
            case 10111:
                Object object = msg.obj;
                if(object instanceof FileItem){
                    FileItem item = (FileItem)object;
                    Syncable syncable = item.getSyncable();
                    if(syncable instanceof File){
                        File file = (File)syncable;
                        boolean exists = AppUtils.isImageFile(file);
                        if(exists){
                            AppUtils.openImageDetail(item, fragment.items);
                        } else {
                            FileOpener.getInstance().openFile(file);
                        }
                    }
                }
                break;
                
            case 1605:
                if(msg.obj instanceof Syncable){
                    // Only a Syncable updates a thumbnail; any other obj is ignored.
                    MyFilesFragment.updateThumbnail(fragment, (Syncable)msg.obj);
                }
                break;
                
            case 10091:
                if (msg.obj instanceof JSONObject) {
                    JSONObject object2 = (JSONObject) msg.obj;
                    // 10091, 10098 and 10103 open pages 627, 628 and 629 with the JSON from obj.
                    fragment.hostActivity.showFragmentWithParent(627, object2, fragment);
                }
                break;
                
            case 10098:
                if (msg.obj instanceof JSONObject) {
                    JSONObject object2 = (JSONObject) msg.obj;
                    fragment.hostActivity.showFragmentWithParent(628, object2, fragment);
                }
                break;
                
            case 10103:
                if (msg.obj instanceof JSONObject) {
                    JSONObject object2 = (JSONObject) msg.obj;
                    fragment.hostActivity.showFragmentWithParent(629, object2, fragment);
                }
                break;
                
            case 1606:
                // The path list replaces the fragment's thumbnails before the adapter refresh.
                // getStringArrayList gives null when the bundle has no path_list.
                fragment.thumbnails = msg.getData().getStringArrayList("path_list");
                fragment.refreshAdapter();
                break;
                
            // Progress text of a running task.
            case 10115:
                if (msg.obj instanceof String) {
                    ToastUtils.showToast((String) msg.obj);
                }
                break;

            // A failed create, rename or unsync (-10000) or delete (2602) hides the wait popup
            // and says so.
            case -10000:
            case 2602:
                MessagePopup.getInstance().hide();
                ToastUtils.showToast(R.string.operation_failure);
                break;

            case 10116:
                // 10116 only hides the wait popup.
                MessagePopup.getInstance().hide();
                break;

            // Unknown codes are ignored.
            default:
                break;
        }
    }
}
