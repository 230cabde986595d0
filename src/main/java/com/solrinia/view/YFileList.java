package com.solrinia.view;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solrinia.R;
import com.solrinia.ui.BaseActivity;
import com.solrinia.ui.SendWeibo;
import com.solrinia.utils.FileLogger;
import com.solrinia.utils.AppUtils;
import com.solrinia.util.FileListModel;
import com.solrinia.util.FileOperator;
import com.solrinia.util.FolderDataManager;
import com.solrinia.util.ItemCallback;
import com.solrinia.monitor.NetworkMonitor;
import com.solrinia.util.SearchFileListModel;

import com.solrinia.filemenu.BroadcastHelper;
import com.solrinia.utils.ToastUtils;
import com.solrinia.util.SOLRINIA;

import java.io.File;

/**
 * List view for one folder's entries, or for search results when mode is "searchmode". Broadcast
 * results reach it only between resetHeader, which registers the receiver, and resetFooter, which
 * unregisters it.
 */
public class YFileList extends YListView implements AbsListView.OnScrollListener {
    private static final String TAG = "YFileList";

    private FolderDataManager manager;
    private FileOperator fileOperator;

    FileListModel folder;
    JSONArray items;

    private int filterType;

    private String sharePath;

    String selectedPath;

    YFileListItem pressedItem;

    private String folderPath;

    private String pendingSelection;

    private int scrollOffset;
    private int scrollPosition;

    private FileListAdapter adapter2;

    String shareUrl;

    String loadState;

    private String mode;

    private IntentFilter receiverFilter;
    private BroadcastReceiver receiver = new FileListReceiver(this);

    AlertDialog shareDialog;
    AlertDialog sizeWarningDialog;
    AlertDialog confirmDialog;

    public YFileList(final Context context) {
        super(context);
        init(context);
    }

    public YFileList(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public YFileList(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    ItemCallback listener = new FileItemCallback(this);

    DialogInterface.OnClickListener clickListener = new DialogClickListener(this);

    private void init(Context context) {
        filterType = 0;
        loadState = "normal";
        mode = "normalmode";
        manager = FolderDataManager.getInstance();
        items = new JSONArray();
        adapter2 = new FileListAdapter(this);
        setListAdapter(adapter2);

        // These are the broadcast actions the list reacts to. They are received only while the
        // receiver is registered.
        this.receiverFilter = new IntentFilter();
        receiverFilter.addAction("downloadstatechanged");
        receiverFilter.addAction("downloadprogresschanged");
        receiverFilter.addAction("resultfolderdata");
        receiverFilter.addAction("resultdeletefile");
        receiverFilter.addAction("resultsearchfile");
        receiverFilter.addAction("resultgeneratefilelink");
        receiverFilter.addAction("resultdeactivatefilelink");
        receiverFilter.addAction("resultthumbnailicon");
        receiverFilter.addAction("eventfiledelete");
        receiverFilter.addAction("eventfileupload");
    }

    void dispatchResult(JSON result) {
        if (result instanceof JSONObject) {
            onSearchError((JSONObject) result);
        } else if (result instanceof JSONArray) {
            onSearchResult((JSONArray) result);
        }
    }

    private void onSearchResult(JSONArray results) {
        FileLogger.debug(TAG, "onSearchFile mMode " + mode);
        FileLogger.debug(TAG, "search file data length : " + results.size());
        FileLogger.debug(TAG, "search file data : " + results);

        // Search results that arrive outside search mode are dropped.
        if (mode.equals("searchmode")) {
            loadState = "normal";
            stopRefresh();

            // A fresh model for each search, so entries from an earlier search never carry over.
            folder = new SearchFileListModel();
            items.clear();

            if (results != null && !results.isEmpty()) {

                int size = results.size();

                for (int i = 0; i < size; i++) {
                    JSONObject item = results.getJSONObject(i);

                    item = AppUtils.normalizeEntry(item);
                    folder.addEntry(item);
                }

                // Sorted only when something was added. An empty or null result leaves an empty
                // model.
                folder.sortEntries();
            }
            FileLogger.debug(TAG, "mFolder size : " + folder.getAllFiles().size());
            refreshList();
        }
    }

    private void requestFolder(boolean through, String folderPath) {
        // Save the scroll position before the request, so the reload that follows can return the
        // user to the same row.
        saveScrollPosition();
        JSONObject task = new JSONObject();
        task.put("path", folderPath);
        task.put("force", through);

        BroadcastHelper.sendBroadcastWithInfo("taskserverfolder", task.toJSONString());
    }

    private void updateFileStatus(JSONObject result) {
        FileLogger.verbose(TAG, "setFileStatus");

        if (result == null || result.isEmpty()) {
            return;
        }

        String filePath = result.getString("path");
        String status = result.getString("status");

        FileLogger.debug(TAG, "setFileStatus filePath " + filePath + " status " + status);

        if (filePath == null || status == null || folder == null) {
            return;
        }

        int child = indexOfPath(filePath);

        FileLogger.debug(TAG, "file index " + child);

        if (child != -1) {
            JSONObject oldItem = items.getJSONObject(child);
            FileLogger.debug(TAG, "oldStatus " + oldItem.getString("status"));

            oldItem.put("status", status);
            // A finished download resets progress to 0. A running one takes the reported progress.
            if (status.equals("succeed")) {
                oldItem.put("progress", 0);
            }
            if (status.equals("downloading")) {
                oldItem.put("progress", result.getIntValue("progress"));
            }
            // list positions are offset by one from item indices
            child = child + 1;
            View view = getItemView(child);
            if (view != null && view instanceof YFileListItem) {
                ((YFileListItem) view).setData(oldItem);
            }
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (folder != null && selectedPath != null) {
            int index = indexOfPath(selectedPath);

            if (index != -1) {
                int firstVisibleItem = getFirstVisiblePosition();
                int lastVisibleItem = getLastVisiblePosition();

                // Same one-row offset as in updateFileStatus. Item index 3 is list position 4, and
                // with position 2 first on screen it is child 2.
                index += 1;
                int visibleItemCount = lastVisibleItem - firstVisibleItem;

                int dest = index - firstVisibleItem;

                // Inclusive bound, because visibleItemCount is last minus first. With positions 2
                // to 6 visible, children 0 to 4 are visited.
                for (int i = 0; i <= visibleItemCount; ++i) {
                    View subView = getChildAt(i);
                    if (subView != null && subView instanceof YFileListItem && dest == i) {
                        subView.setPressed(true);
                    } else {
                        subView.setPressed(false);
                    }
                }
            }
        }
    }
    void onItemClick(JSONObject item) {
        if (item.getBooleanValue("is_dir")) {
            String path = item.getString("path");
            FileListModel cached = FolderDataManager.getInstance().getFolder(path);
            if (cached != null && !cached.isEmpty()) {
                fileOperator.shareEntry(item);
            } else {
                // load the folder first; checkSharedFile() shares it once its data arrives
                requestFolder(true, path);
                // Remembered after the request. checkSharedFile compares it with the path of each
                // folder result, shares the entry, then clears it.
                sharePath = path;
            }
        } else {
            fileOperator.shareEntry(item);
        }
    }

    void handleFileClick(JSONObject item) {
        String name = item.getString("name");
        boolean isFolder = item.getBooleanValue("is_dir");
        String localPath = item.getString("localpath");

        long fileLength = item.getLongValue("bytes");
        long localFileLength = AppUtils.getFileSize(localPath);

        FileLogger.debug(TAG, "mCurFolder " + folderPath + " localPath " + localPath + " fileSize "
                + fileLength + " localFileSize " + localFileLength);

        if (isFolder) {
            if (fileOperator != null) {
                final String path = item.getString("path");
                fileOperator.openFolder(path, false);
            }
        } else {
            String status = item.getString("status");
            FileLogger.debug(TAG, "file status: " + item.getString("status"));
            // A null status takes the same branch as "succeed": the file opens if local and remote
            // sizes match, otherwise it is downloaded again.
            if (status != null && status.equals("succeed") == false) {
                if (status != null
                        && (status.equals("downloading") || status.equals("waiting"))) {
                    FileLogger.warn(TAG, "file [" + name + "] is downloading!");
                } else {
                    // Bytes still to fetch. For example, 25 MB remote with 3 MB local gives 22 MB.
                    // That is at least 20 MB (20,971,520 bytes), so on a mobile network a confirm
                    // dialog is shown instead.
                    long fileSize2 = fileLength - localFileLength;

                    FileLogger.debug(TAG, "status " + status + " deltaFileSize " + fileSize2);

                    if (fileSize2 >= 20 * 1024 * 1024 && NetworkMonitor.isMobileConnected()) {
                        sizeWarningDialog = showDialog(clickListener, R.string.mobilenetwork, R.string.exceed20mb, null);
                    } else {
                        downloadFile(item);
                    }
                }

            } else {
                if (localFileLength  == fileLength) {
                    Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);

                    File file = new File(localPath);
                    String extension = AppUtils.getFileExtension(name);
                    String mimeType = AppUtils.getMimeType2(name);
                    intent.setDataAndType(Uri.fromFile(file), mimeType);
                    // startActivity throws when no app handles this type for the file. The user
                    // gets a toast instead.
                    try {
                        getContext().startActivity(intent);
                    } catch (Exception e) {
                        ToastUtils.showToast(R.string.unabletoopenfile);
                    }

                } else {
                    downloadFile(item);
                }
            }
        }        
    }

    void cancelDownload(JSONObject item) {
        BroadcastHelper.sendBroadcastWithInfo("taskcanceldownload", item.toJSONString());
    }

    void deleteFile(String path) {
        ProgressDialogHelper.show(getContext(), R.string.deleting);
        BroadcastHelper.sendBroadcastWithInfo("taskdeletefile", path);
        saveScrollPosition();
    }

    void downloadFile(JSONObject item) {
        if (item != null) {
            // The host context must be a BaseActivity, or this cast fails.
            BaseActivity activity = (BaseActivity) getContext();
            boolean connected = NetworkMonitor.isNetworkAvailable();

            FileLogger.debug(TAG, "[connected] " + connected);
            // When there is no connection nothing is sent and no message is shown.
            if (connected) {
                boolean available = BaseActivity.isExternalStorageMounted();
                FileLogger.debug(TAG, "[mounted] " + available);
                if (!available) {
                    ToastUtils.showToast(R.string.retryinsertsdcard);
                } else {
                    BroadcastHelper.sendBroadcastWithInfo("taskdownloadfile", item.toJSONString());
                }
            }
        }
    }

    void deactivateLink(String path) {
        FileLogger.debug(TAG, "deactivate public link " + path);
        BroadcastHelper.sendBroadcastWithInfo("taskdeactivatefilelink", path);
    }

    private void onSearchError(JSONObject result) {
        FileLogger.debug(TAG, "Search Error " + result);
        loadState = "normal";
        stopRefresh();
        refreshList();
    }

    void showDeactivateResult(final String status) {
        // An empty status, or no folder loaded, shows nothing.
        if (status != null && status.equals("") == false && folder != null) {
            if (status.equals("succeed")) {
                ToastUtils.showToast(getContext().getString(R.string.deactivatelinksucceed));
            } else {
                ToastUtils.showToast(status);
            }
        }
    }

    private void loadFolder() {
        // The manager must hold data for folderPath before this runs. A null folder here would
        // throw.
        folder = manager.getFolder(folderPath).copy();
        if (AppUtils.useAlternateSort(folderPath)) {
            folder.sortEntriesAlternate();
        } else {
            folder.sortEntries();
        }
    }

    void onFolderData(JSONObject result) {
        FileLogger.debug(TAG, "onFolderData mMode " + mode);

        // Folder results are ignored outside normal mode, so a background folder load never
        // replaces search results on screen.
        if (mode.equals("normalmode") == false) {
            return;
        }

        if (result == null || result.isEmpty()) {
            return;
        }

        // This runs before the path check below, so a pending share finishes even when the
        // arriving folder is not the one on screen.
        checkSharedFile(result);

        final String folderPath = result.getString("path");

        FileLogger.debug(TAG, "folderPath " + folderPath);

        // Only a result for the folder currently shown updates the list. Results for other folders
        // stop here.
        if (folderPath == null || folderPath.equals("") || folderPath.equals(this.folderPath) == false) {
            return;
        }

        loadState = "normal";
        stopRefresh();

        String status = result.getString("status");
        String message = result.getString("message");

        // A failed result with a null message still falls through and reloads the list. Only the
        // message matching yunioerror_1202 sends the user back to "/" and skips the reload.
        if (!status.equals("succeed") && message != null) {
            if (message.equals("") == false) {
                ToastUtils.showToast(message);
            }
            if (message.equals(getContext().getString(R.string.yunioerror_1202))) {
                if (fileOperator != null) {
                    fileOperator.openFolder("/", true);
                }
                return;
            }
        }

        // This order is needed. Rows must be rebuilt before the saved scroll position is applied,
        // or the position would refer to the old rows.
        loadFolder();
        refreshList();
        restoreScrollPosition();
    }

    void onFileUploaded(String path) {

        FileLogger.debug(TAG, "onFileUploadEvent " + path);
        FileLogger.debug(TAG, "mFolderPath " + folderPath);

        if (path != null) {
            String dir = AppUtils.getParentPath(path);

            if (folderPath.equals(dir)) {
                reloadFolder(true);
            }
        }
    }

    private void saveScrollPosition() {
        View topView = getChildAt(0);
        // Offset is the top pixel of the first child, negative when that row is partly scrolled
        // off. For example, first position 12 with top -30 is restored to row 12 with 30 px
        // hidden.
        scrollOffset = (topView == null) ? 0 : topView.getTop();
        scrollPosition = getFirstVisiblePosition();
    }

    private void checkSharedFile(JSONObject result) {
        String filePath = result.getString("path");
        if (sharePath != null && sharePath.equals(filePath)) {
            FolderDataManager manager = FolderDataManager.getInstance();
            JSONObject sharedFile = manager.getEntry(sharePath);

            if (sharedFile != null) {
                fileOperator.shareEntry(sharedFile);
                sharePath = null;
            } else {
                FileLogger.warn(TAG, "Share file/folder is null in file manager!");
            }
        }
    }

    private void restoreScrollPosition() {
        setSelectionFromTop(scrollPosition, scrollOffset);
        // Reset to zero so that a later restore without a matching save scrolls to the top.
        // onDeleteFile restores even when the delete failed.
        scrollPosition = scrollOffset = 0;
    }

    final void onShareLink(JSONObject result) {
        ProgressDialogHelper.dismiss();

        if (result == null || folder == null) {
            return;
        }

        String status = result.getString("status");
        if (status.equals("succeed") == false) {
            String message = result.getString("message");
            if (message != null && message.equals("") == false) {
                ToastUtils.showToast(message);
            } else {
                ToastUtils.showToast(R.string.getsharelinkfailed);
            }
            return;
        }

        String token = result.getString("token");
        String url = SOLRINIA.shareLinkPrefix + token;

        FileLogger.debug(TAG, "file public link " + url);

        Context context = getContext();

        // A Weibo result opens SendWeibo with prepared text. Any other result offers the
        // share-method dialog.
        if (result.getBooleanValue("sina_weibo")) {
            String fileName = result.getString("name");
            String fileSize = AppUtils.formatFileSize(result.getLongValue("bytes"));
            String contents = context.getString(R.string.weibotext, fileName, fileSize, url);
            FileLogger.verbose(TAG, "weibo content " + contents);

            Intent intent = new Intent(context, SendWeibo.class);
            intent.putExtra("sp_name", "sina_weibo");
            intent.putExtra("contents", contents);

            context.startActivity(intent);
        } else {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.howtoshare);

            CharSequence[] items = new CharSequence[] {
                    context.getString(R.string.copyclipboard),
                    context.getString(R.string.sendviasms),
                    context.getString(R.string.sendviaemail),
                    context.getString(R.string.deactivatelink), };

            shareUrl = url;

            // Only one share dialog at a time. shareUrl is stored above even when a dialog is
            // already showing.
            if (shareDialog == null || shareDialog.isShowing() == false) {

                shareDialog = showDialog(clickListener, R.string.howtoshare, R.string.blank, items);

            }
        }
    }

    final void onDeleteFile(JSONObject result) {

        FileLogger.debug(TAG, "onDeleteFile " + result);

        if (result == null || folder == null) {
            return;
        }

        boolean deleted = result.getBooleanValue("is_deleted");
        String path = result.getString("path");
        String fileName = AppUtils.getFileName(path);

        FileLogger.debug(TAG, "filePath " + path);
        FileLogger.debug(TAG, "fileName " + fileName);
        FileLogger.debug(TAG, "deleted " + deleted);

        ProgressDialogHelper.dismiss();

        if (deleted) {

            // Deleting "/" shows no toast, on success or failure.
            if (path.equals("/") == false) {
                ToastUtils.showToast(getContext().getString(R.string.deletesucceed, fileName));
            }

            boolean deleteSuccess = false;

            // The visible list changes only if the deleted path is among the current items. A
            // deletion elsewhere only shows the toast.
            if (indexOfPath(path) >= 0) {
                deleteSuccess = true;
            }

            if (mode.equals("normalmode")) {

                if (deleteSuccess) {
                    loadFolder();
                    refreshList();
                }

            } else if (mode.equals("searchmode")) {

                // In search mode, reloading the folder would replace the search results, so only
                // the deleted entry is removed.
                if (deleteSuccess) {
                    folder.removeEntry(path);
                    refreshList();
                }
            }

        } else {
            String message = result.getString("message");
            if (path.equals("/") == false) {
                ToastUtils.showToast(getContext().getString(R.string.deletefailed, fileName, message));
            }
        }

        restoreScrollPosition();

    }

    final void onFileRemoved(JSONObject result) {

        String filePath = result.getString("path");
        JSONObject file = null;

        if (folder != null) {
            // The list is refreshed only when something was removed.
            file = folder.removeEntry(filePath);
            if (file != null) {
                refreshList();
            }
        }
    }

    final void onThumbnailLoaded(JSONObject result) {

        long start = System.currentTimeMillis();
        String path = result.getString("path");
        JSONObject item = findEntryByPath(path);

        if (item != null) {

            YFileListItem target = findItemByPath(item);
            if (target != null) {
                Bitmap icon = AppUtils.getThumbnail(item);
                if (icon != null) {
                    target.setFileIcon(icon);
                }
            }

            long time = System.currentTimeMillis() - start;
            FileLogger.debug(TAG, "spend time onThumbnailIcon " + time + " " + path);
        }
    }

    public AlertDialog showDialog(DialogInterface.OnClickListener listener, int titleId,
            int messageId, CharSequence[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle(titleId);

        // R.string.blank means the dialog has no message.
        if (messageId != R.string.blank) {
            builder.setMessage(messageId);
        }

        // With items, the listener receives the chosen row. Without items, the same listener
        // receives confirm or cancel.
        if (items != null) {
            builder.setItems(items, listener);
        } else {
            builder.setPositiveButton(R.string.confirm, listener);
            builder.setNegativeButton(R.string.cancel, listener);
        }

        return builder.show();
    }

    public void resetHeader() {
        // Pair each call with resetFooter. Until then the actions listed in init are received.
        BroadcastHelper.register(receiver, receiverFilter);
        FileLogger.debug(TAG, "register receiver " + receiver);
    }

    public void setFilterType(int type) {

        // Setting the same filter again skips a refresh.
        if (filterType == type) {
            FileLogger.info(TAG, "duplicated filter");
        } else {
            FileLogger.debug(TAG, "setFilter " + filterType + " ->-> " + type);

            filterType = type;
            refreshList();
        }
    }

    public void generateFileLink(JSONObject params) {

        if (params != null && params.containsKey("path")) {

            ProgressDialogHelper.show(getContext(), R.string.gettingfilelink);
            BroadcastHelper.sendBroadcastWithInfo("taskgeneratefilelink", params.toJSONString());
        }
    }

    public void setRefreshListener(FileOperator fileOperator) {
        super.setRefreshListener(fileOperator);
        this.fileOperator = fileOperator;
    }

    public void setPendingSelection(final String path) {
        if (path == null || path.length() == 0) {
            return;
        }

        this.pendingSelection = path;
    }

    public void reloadFolder(boolean through) {
        // reload current folder from server
        loadState = "loading";
        requestFolder(through, folderPath);
    }

    public YFileListItem findItemByPath(JSONObject item) {
        String path = item.getString("path");

        int firstVisibleItem = getFirstVisiblePosition();
        int lastVisibleItem = getLastVisiblePosition();

        // Here positions are used without the one-row offset, because each row is matched by the
        // path in its own data rather than by index.
        for (int i = firstVisibleItem; i <= lastVisibleItem; ++i) {
            View view = getItemView(i);
            if (view != null && view instanceof YFileListItem) {
                YFileListItem target = (YFileListItem) view;
                item = target.getData();
                if (path.equals(item.getString("path"))) {
                    return target;
                }
            }
        }
        return null;
    }

    public void resetFooter() {
        BroadcastHelper.unregister(receiver);
        FileLogger.debug(TAG, "unregister receiver " + receiver);
    }

    public void setSelectedPath(final String selectedPath) {
        this.selectedPath = selectedPath;
    }

    public void onDestroyed() {
        FileLogger.debug(TAG, "onDestroy");
    }

    public void onDownloadState(JSONObject result) {

        String path = result.getString("path");
        String status = result.getString("status");

        FileLogger.debug(TAG, "download state " + status);

        if (path == null || status == null || folder == null) {
            return;
        }

        updateFileStatus(result);
    }

    public void searchFile(String keyword) {
        FileLogger.debug(TAG, "searchFile text " + keyword);

        JSONObject params = new JSONObject();
        params.put("path", "/");
        params.put("name", keyword);

        BroadcastHelper.sendBroadcastWithInfo("tasksearchfile", params.toJSONString());

        loadState = "loading";

        // Cleared at once, so old entries do not show while the search runs. loadState stays
        // "loading" until a result or an error sets it back to "normal".
        items.clear();
        refreshList();
    }

    public int indexOfPath(String path) {
        if (path == null || items == null) {
            return -1;
        }
        // Locks the list object current at entry. refreshList replaces the items field with a new
        // list.
        synchronized (items) {
            int size = items.size();
            for (int i = 0; i < size; ++i) {
                JSONObject oldItem = items.getJSONObject(i);
                String oldPath = oldItem.getString("path");
                if (oldPath != null && oldPath.equals(path)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public void onDownloadProgress(JSONObject result) {

        if (folder == null) {
            return;
        }

        int progress = result.getIntValue("progress");

        // Progress outside 0..100 is ignored.
        if (progress < 0 || progress > 100) {
            return;
        }

        String filePath = result.getString("path");

        FileLogger.debug(TAG, "progress " + progress + " filePath " + filePath);

        int itemIndex = indexOfPath(filePath);

        FileLogger.debug(TAG, "file index " + itemIndex);

        if (itemIndex != -1) {
            JSONObject item = items.getJSONObject(itemIndex);

            String status = item.getString("status");
            // Finished or failed entries keep their progress, so a late progress broadcast does
            // not bring back the bar.
            if(status != null && (status.equals("succeed") || status.equals("failed"))) {
                FileLogger.debug(TAG, "not need to update progress. file: "+filePath
                        + "status: " + status + " progress: " + progress);
            } else {
                item.put("progress", progress);
                itemIndex = itemIndex + 1;
                View view = getItemView(itemIndex);
                if (view != null && view instanceof YFileListItem) {
                    ((YFileListItem) view).setDownloadProgress(progress);
                }
            }
        }
    }

    public boolean handleBack() {
        FileLogger.debug(TAG, "onBack mCurFolder " + folderPath);
        return false;
    }

    public JSONObject findEntryByPath(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }

        synchronized (items) {
            int size = items.size();
            JSONObject target = null;

            // With duplicate paths the last match is returned, while indexOfPath returns the
            // first.
            for (int i = 0; i < size; i++) {
                JSONObject item = items.getJSONObject(i);
                String oldPath = item.getString("path");
                if (oldPath != null && oldPath.equals(path)) {
                    target = item;
                }
            }
            return target;
        }
    }

    public void refreshList() {

        if (folder != null) {

            // 0 shows all files, 1 photos and 2 media. Any other value keeps the current items.
            if (filterType == 0) {
                items = folder.getAllFiles();
            } else if (filterType == 2) {
                items = folder.getMediaFiles();
            } else if (filterType == 1) {
                items = folder.getPhotoFiles();
            }
        }

        if (items != null) {
            adapter2.notifyDataSetChanged();

            if (selectedPath != null) {
                int index = indexOfPath(selectedPath);
                FileLogger.debug(TAG, "index " + index);

                int firstVisibleItem = getFirstVisiblePosition() + 1;
                int lastVisibleItem = getLastVisiblePosition() + 1;

                if (index < firstVisibleItem || index > lastVisibleItem) {
                    setSelectionFromTop(index + 1, 0);
                }
            }

            // Used once: the entry is downloaded if present in the new list, and the pending path
            // is cleared either way.
            if (pendingSelection != null) {
                JSONObject target = findEntryByPath(pendingSelection);
                if (target != null) {
                    downloadFile(target);
                }
                pendingSelection = null;
            }
        }
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        // A null path, or the path already shown, leaves folderPath unchanged.
        if (folderPath == null || folderPath.equals(this.folderPath)) {
            FileLogger.warn(TAG, "root directory for listview can't be null");
        } else {
            this.folderPath = folderPath;
        }
    }

    public String getLoadState() {
        return loadState;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

}
