/*
 * Runs one of two share flows, chosen by the owner's menu id. For weixin, it shows a two-option
 * ChoicePopup and continues in select(). For weibo, it shows a progress message and starts
 * CreateLinkTask right away. Tasks run on the shared thread pool and report to a ShareHandler
 * built around this object.
 */
package com.solrinia.filemenu;

import android.content.Context;
import android.os.Handler;

import com.solrinia.R;
import com.solrinia.Syncable;
import com.solrinia.SolriniaApplication;
import com.solrinia.data.FileItem;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.fsync.FSObject;
import com.solrinia.task.CreateLinkTask;
import com.solrinia.task.DownloadTask;
import com.solrinia.utils.AppUtils;
import com.solrinia.view.ChoiceListener;
import com.solrinia.view.ChoicePopup;
import com.solrinia.view.SyncProgressPopup;

import java.io.File;
import java.util.ArrayList;

final class FileOpenController implements ChoiceListener {
    /**
     * Set in select(): true when the target is a File.
     */
    boolean isCached;
    Syncable target;
    /**
     * Either the existing local copy found for the file or the download destination in the camera
     * directory.
     */
    String localPath;
    private Handler handler;
    SyncProgressPopup progressDialog;
    /**
     * The option index from the popup, stored before any type check.
     */
    int choice;
    final FileMenuHandler owner;
    
    public FileOpenController(FileMenuHandler handler, Syncable item) {
        owner = handler;
        isCached = false;
        target = null;
        localPath = null;
        progressDialog = null;
        this.handler = new ShareHandler(this);
        target = item;
        progressDialog = new SyncProgressPopup();
        // Registers this object as the selection listener, so the popup's choice arrives in
        // select().
        if (owner.menuId == R.string.weixin) {
            ArrayList<Integer> optionList = new ArrayList<Integer>();
            optionList.add(R.string.shared_with_weixinfriends);
            optionList.add(R.string.shared_with_weixin);
            ChoicePopup choicePopup = new ChoicePopup(SolriniaApplication.getActivity());
            choicePopup.setFocusable(true);
            choicePopup.setSelectionListener(this);
            choicePopup.showOptions(optionList);
        } else if (owner.menuId == R.string.weibo) {
            progressDialog.showMessage(AppUtils.getResString(R.string.generating) + AppUtils.getResString(R.string.public_link));
            // Casts straight to FSObject, so a target of any other type throws here.
            CreateLinkTask task = new CreateLinkTask(this.handler, (FSObject) item);
            ThreadPoolManager.getInstance().execute(task);
        }
    }
    
    /**
     * A File is shared from a local copy: an existing copy is reported with code 10098 at once,
     * and otherwise the file is downloaded first. Any other FSObject gets a public link through
     * CreateLinkTask. A task runs only in the download and link cases.
     */
    @Override
    public final void select(int which) {
        choice = which;
        if (!(target instanceof FSObject)) {
            return;
        }
        Runnable task = null;
        FSObject f = (FSObject) target;
        isCached = f instanceof com.solrinia.fsync.File;
        if (isCached) {
            localPath = AppUtils.getLocalFilePath(f);
            if (!AppUtils.isEmpty(localPath)) {
                handler.sendEmptyMessage(10098);
            } else {
                // The destination is the camera directory after AppUtils.trimTrailingSlash, joined
                // by "/" to the item's name. An existing file at that path is deleted before the
                // download.
                localPath = AppUtils.trimTrailingSlash(SolriniaApplication.solriniaCameraDir) + "/" + f.getName();
                File lf = new File(localPath);
                if (lf.exists()) {
                    lf.delete();
                }
                
                // Downloads into the destination's parent directory and reports progress to the
                // share handler.
                task = new DownloadTask(lf.getParent(), true);
                ((DownloadTask) task).setHandler(handler);
                ((DownloadTask) task).setSyncWrapper(new FileItem(f));
                progressDialog.startSync((com.solrinia.fsync.File) f, handler);
                // Needs the owner's anchorView to be non-null.
                Context context = owner.anchorView.getContext();
                String msg = context.getString(R.string.downloading, "");
                progressDialog.showMessage(msg);
            }
        } else {
            progressDialog.showWaiting();
            task = new CreateLinkTask(handler, f);
        }
        if (task != null) {
            ThreadPoolManager.getInstance().execute(task);
        }
        
    }
}
