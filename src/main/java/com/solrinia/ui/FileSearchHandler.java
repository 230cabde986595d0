/*
 * Dispatches messages for the file search screen by their what code: search results, thumbnail
 * updates, opening folders and files, and opening child fragments. A non-null search result is
 * handed to a ThumbnailTask on the shared pool along with the fragment's event handler. Codes 1606
 * and 1605 then replace or fill expandedItems. The handler reads and replaces the fragment's
 * allItems and expandedItems, so the two lists must line up by index when 1605 arrives. Messages
 * are ignored once the fragment is detached, and any exception is printed instead of propagated.
 */
package com.solrinia.ui;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.solrinia.Syncable;
import com.solrinia.data.FileItem;
import com.solrinia.fsync.File;
import com.solrinia.fsync.Folder;
import com.solrinia.task.ThumbnailTask;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.FileOpener;
import com.solrinia.view.MessagePopup;

import java.io.Serializable;
import java.util.ArrayList;

final class FileSearchHandler extends Handler
{

    FileSearchHandler(FileSearchFragment filesearchfragment)
    {
        super();
        fragment = filesearchfragment;
    }

    public final void handleMessage(Message message)
    {
        if(!fragment.isDetached())
        {
            try
            {
                // For 10110 the soft keyboard is hidden whatever the result. A non-null "result"
                // list starts thumbnail work; a null one clears both lists and redraws at once.
                if(message.what == 10110)
                {
                    AppUtils.hideSoftInput(fragment.getActivity(), fragment.searchBox);
                    Serializable serializable = message.getData().getSerializable("result");
                    if(serializable != null)
                    {
                        fragment.allItems = (ArrayList)serializable;
                        ThumbnailTask thumbnailtask = new ThumbnailTask(fragment.eventHandler, fragment.allItems, fragment.expandedItems);
                        ThreadPoolManager.getInstance().execute(thumbnailtask);
                    } else
                    {
                        MessagePopup.getInstance().hide();
                        fragment.allItems = null;
                        fragment.expandedItems.clear();
                        fragment.refreshList();
                    }
                } else
                if(message.what == 10092)
                {
                    // Each navigation case checks the payload type first, so a message whose obj
                    // is null or of another type is dropped without effect.
                    if(message.obj instanceof Folder)
                        fragment.openFolder((Folder)message.obj);
                } else
                if(message.what == 10087)
                {
                    fragment.startSearch(fragment.searchKeyword);
                } else
                if(message.what == 10093)
                {
                    // Action 502 goes to the host along with the items collected by long presses.
                    fragment.fragmentHost.onFolderAction(502, null, fragment, fragment.longClickedItems);
                } else
                if(message.what == 10103)
                {
                    // Codes 10103, 10098, 10091 and 611 each open a child fragment with the JSON
                    // payload and this fragment as parent, using fragment codes 629, 628, 627 and
                    // 611 respectively.
                    if(message.obj instanceof JSONObject)
                        fragment.contentActivity.showFragmentWithParent(629, (JSONObject)message.obj, fragment);
                } else
                if(message.what == 10098)
                {
                    if(message.obj instanceof JSONObject)
                        fragment.contentActivity.showFragmentWithParent(628, (JSONObject)message.obj, fragment);
                } else
                if(message.what == 10091)
                {
                    if(message.obj instanceof JSONObject)
                        fragment.contentActivity.showFragmentWithParent(627, (JSONObject)message.obj, fragment);
                } else
                if(message.what == 611)
                {
                    if(message.obj instanceof JSONObject)
                        fragment.contentActivity.showFragmentWithParent(611, (JSONObject)message.obj, fragment);
                } else
                if(message.what == 10111)
                {
                    if(message.obj instanceof FileItem)
                    {
                        FileItem fileitem1 = (FileItem)message.obj;
                        Syncable syncable1 = fileitem1.getSyncable();
                        // Only File syncables are opened. Images open in the image detail view
                        // with filteredItems as the list, and other files open through FileOpener;
                        // other syncables do nothing here.
                        if(syncable1 instanceof File)
                        {
                            File file1 = (File)syncable1;
                            if(AppUtils.isImageFile(file1))
                                AppUtils.openImageDetail(fileitem1, fragment.filteredItems);
                            else
                                FileOpener.getInstance().openFile(file1);
                        }
                    }
                } else
                if(message.what == 635)
                {
                    // Unlike the cases above, obj is cast without a type check, so a payload that
                    // is not a JSONObject throws ClassCastException and is caught by the outer
                    // catch.
                    fragment.host.onJsonResult(635, (JSONObject)message.obj);
                } else
                if(message.what == 1606)
                {
                    MessagePopup.getInstance().hide();
                    // expandedItems is replaced by the "path_list" string list; Bundle returns
                    // null if that key is absent.
                    fragment.expandedItems = message.getData().getStringArrayList("path_list");
                    fragment.refreshList();
                } else
                if(message.what == 1605)
                {
                    // This finds the first item in allItems whose File path equals the message's
                    // path and writes a 96x96 thumbnail into the same index of expandedItems. For
                    // example, a match at index 3 replaces slot 3 and the list redraws once. If no
                    // path matches, nothing changes.
                    if(fragment.allItems != null && fragment.allItems.size() != 0 && (message.obj instanceof File))
                    {
                        File file = (File)message.obj;
                        String s = file.getPath();
                        for(int j = 0; j < fragment.allItems.size(); j++)
                        {
                            Syncable syncable = ((FileItem)fragment.allItems.get(j)).getSyncable();
                            if((syncable instanceof File) && s.equals(((File)syncable).getPath()))
                            {
                                fragment.expandedItems.set(j, file.getThumbnail(96, 96));
                                fragment.refreshList();
                                return;
                            }
                        }
                        return;
                    }
                }
            }
            catch(Exception exception)
            {
                // Exceptions from any case are printed and the message is dropped.
                exception.printStackTrace();
            }
        }
    }

    final FileSearchFragment fragment;
}
