/*
 * Shows the entries of one remote folder, or of a file search, as a list, and turns taps into
 * folder navigation, downloads, opening, sharing and deletion. Requests go out as named tasks
 * through TaskBroadcaster.send. Results for the actions listed in receiverFilter come back through
 * receiver, which is registered by resetHeader and removed by resetFooter, and are handled by
 * methods such as onFolderData, onDeleteFile and onShareLink. Those handlers update the shared
 * folder model and call refreshList, which rebuilds items from folder using filterType. List
 * positions are one higher than indices in items, and the scroll position is saved before a
 * request and restored after its result.
 */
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

import com.a.a.a_2;
import com.a.a.b_2;
import com.a.a.e_2;
import com.solrinia.R;
import com.solrinia.ui.BaseActivity;
import com.solrinia.ui.SendWeibo;
import com.solrinia.util.AppLog;
import com.solrinia.util.AppUtil;
import com.solrinia.util.FileListModel;
import com.solrinia.util.FileOperator;
import com.solrinia.util.FolderDataManager;
import com.solrinia.util.ItemCallback;
import com.solrinia.util.NetworkUtil;
import com.solrinia.util.SearchFileListModel;
import com.solrinia.util.StorageUtil;
import com.solrinia.util.TaskBroadcaster;
import com.solrinia.util.ToastUtil;
import com.solrinia.util.SOLRINIA;

import java.io.File;

public class YFileList extends YListView implements AbsListView.OnScrollListener {
    private static final String TAG = "YFileList";

    /**
     * Singleton obtained in init; loadFolder reads the current folder from it and checkSharedFile
     * looks up entries through its own local reference.
     */
    private FolderDataManager manager;
    private FileOperator fileOperator;

    /**
     * Model behind the list: replaced by loadFolder in normal mode and by a new
     * SearchFileListModel in search mode. It stays null until the first result, and many handlers
     * return early while it is null.
     */
    FileListModel folder;
    /**
     * Current filtered entries that indexOfPath, findEntryByPath, updateFileStatus and
     * onDownloadProgress search. refreshList replaces it with one of folder's lists, so index i
     * here is list position i + 1.
     */
    b_2 items;

    /**
     * 0 selects all files, 1 photo files and 2 media files in refreshList; any other value leaves
     * items as it was.
     */
    private int filterType;

    /**
     * Folder waiting for its data before it can be shared; checkSharedFile clears it only after
     * the share succeeds.
     */
    private String sharePath;

    /**
     * Path that onDraw draws as pressed and that refreshList scrolls into view.
     */
    String selectedPath;

    YFileListItem pressedItem;

    private String folderPath;

    /**
     * Path to download on the next refreshList; it is cleared after that one refresh whether or
     * not the entry was found.
     */
    private String pendingSelection;

    /**
     * Pixel top of the first visible child and the first visible position, captured by
     * saveScrollPosition and consumed by restoreScrollPosition.
     */
    private int scrollOffset;
    private int scrollPosition;

    private FileListAdapter adapter2;

    /**
     * Link built by onShareLink from the returned token; it is written even when an existing share
     * dialog is still showing.
     */
    String shareUrl;

    /**
     * "loading" while a folder reload or search is in flight, and "normal" once its result or
     * error arrives.
     */
    String loadState;

    /**
     * "normalmode" or "searchmode". Folder results are ignored outside normal mode and search
     * results outside search mode.
     */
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

    /**
     * Shared by the size-warning dialog and the share dialog, both of which are built with
     * showDialog.
     */
    DialogInterface.OnClickListener clickListener = new DialogClickListener(this);

    /**
     * Shared by all three constructors; it sets the defaults that the handlers compare against
     * ("normal", "normalmode", filter 0). It builds the filter but does not register the receiver.
     */
    private void init(Context context) {
        filterType = 0;
        loadState = "normal";
        mode = "normalmode";
        manager = FolderDataManager.getInstance();
        items = new b_2();
        adapter2 = new FileListAdapter(this);
        setListAdapter(adapter2);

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

    /**
     * e_2 is tested before b_2, so a result of type e_2 is always treated as a search error; a
     * result of any other type is ignored.
     */
    void dispatchResult(a_2 result) {
        if (result instanceof e_2) {
            onSearchError((e_2) result);
        } else if (result instanceof b_2) {
            onSearchResult((b_2) result);
        }
    }

    private void onSearchResult(b_2 results) {
        AppLog.debug(TAG, "onSearchFile mMode " + mode);
        AppLog.debug(TAG, "search file data length : " + results.size());
        AppLog.debug(TAG, "search file data : " + results);

        // A result that arrives after the mode has left search mode is dropped, and loadState
        // stays unchanged.
        if (mode.equals("searchmode")) {
            loadState = "normal";
            stopRefresh();

            // The previous folder is discarded. Each entry goes through AppUtil.normalizeEntry
            // before being added, and the entries are sorted once after the loop rather than per
            // insert.
            folder = new SearchFileListModel();
            items.clear();

            if (results != null && !results.isEmpty()) {

                int size = results.size();

                for (int i = 0; i < size; i++) {
                    e_2 item = results.a(i);

                    item = AppUtil.normalizeEntry(item);
                    folder.addEntry(item);
                }

                folder.sortEntries();
            }
            AppLog.debug(TAG, "mFolder size : " + folder.getAllFiles().size());
            refreshList();
        }
    }

    /**
     * Saving the scroll position first lets onFolderData restore it once the reloaded data
     * arrives; through is sent as the "force" flag.
     */
    private void requestFolder(boolean through, String folderPath) {
        saveScrollPosition();
        e_2 task = new e_2();
        task.a("path", folderPath);
        task.a("force", through);

        TaskBroadcaster.send("taskserverfolder", task.a());
    }

    /**
     * Applies a download status to the matching entry in place, then redraws that row only when it
     * is currently a visible YFileListItem.
     */
    private void updateFileStatus(e_2 result) {
        AppLog.verbose(TAG, "setFileStatus");

        if (result == null || result.isEmpty()) {
            return;
        }

        String filePath = result.l("path");
        String status = result.l("status");

        AppLog.debug(TAG, "setFileStatus filePath " + filePath + " status " + status);

        if (filePath == null || status == null || folder == null) {
            return;
        }

        int child = indexOfPath(filePath);

        AppLog.debug(TAG, "file index " + child);

        if (child != -1) {
            e_2 oldItem = items.a(child);
            AppLog.debug(TAG, "oldStatus " + oldItem.l("status"));

            // "succeed" resets progress to 0, "downloading" copies the progress from the result,
            // and any other status keeps the old progress.
            oldItem.a("status", status);
            if (status.equals("succeed")) {
                oldItem.a("progress", 0);
            }
            if (status.equals("downloading")) {
                oldItem.a("progress", result.i("progress"));
            }
            // list positions are offset by one from item indices
            child = child + 1;
            View view = getItemView(child);
            if (view != null && view instanceof YFileListItem) {
                ((YFileListItem) view).setData(oldItem);
            }
        }
    }
    /**
     * After normal drawing, marks the row of selectedPath as pressed and every other visible child
     * as not pressed. Example: selectedPath at index 4 is position 5, and with first visible
     * position 3, dest = 2, so only child 2 is pressed. The loop runs from 0 to last minus first
     * inclusive, which covers every visible child.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (folder != null && selectedPath != null) {
            int index = indexOfPath(selectedPath);

            if (index != -1) {
                int firstVisibleItem = getFirstVisiblePosition();
                int lastVisibleItem = getLastVisiblePosition();

                index += 1;
                int visibleItemCount = lastVisibleItem - firstVisibleItem;

                int dest = index - firstVisibleItem;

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
    /**
     * Starts sharing the tapped entry. A file, or a folder whose cached model is non-empty, is
     * shared at once; otherwise the folder is force-loaded first.
     */
    void onItemClick(e_2 item) {
        if (item.f("is_dir")) {
            String path = item.l("path");
            FileListModel cached = FolderDataManager.getInstance().getFolder(path);
            if (cached != null && !cached.isEmpty()) {
                fileOperator.shareEntry(item);
            } else {
                // load the folder first; checkSharedFile() shares it once its data arrives
                requestFolder(true, path);
                sharePath = path;
            }
        } else {
            fileOperator.shareEntry(item);
        }
    }

    /**
     * For a folder, opens it through fileOperator. For a file, the status decides: downloading or
     * waiting only logs, and any other non-success status downloads, first asking for confirmation
     * on a mobile network when many bytes remain. A null status is handled like "succeed": the
     * file opens only when its local size equals the remote "bytes"; otherwise it is downloaded
     * again.
     */
    void handleFileClick(e_2 item) {
        String name = item.l("name");
        boolean isFolder = item.f("is_dir");
        String localPath = item.l("localpath");

        long fileLength = item.k("bytes");
        long localFileLength = AppUtil.getFileSize(localPath);

        AppLog.debug(TAG, "mCurFolder " + folderPath + " localPath " + localPath + " fileSize "
                + fileLength + " localFileSize " + localFileLength);

        if (isFolder) {
            if (fileOperator != null) {
                final String path = item.l("path");
                fileOperator.openFolder(path, false);
            }
        } else {
            String status = item.l("status");
            AppLog.debug(TAG, "file status: " + item.l("status"));
            if (status != null && status.equals("succeed") == false) {
                if (status != null
                        && (status.equals("downloading") || status.equals("waiting"))) {
                    AppLog.warn(TAG, "file [" + name + "] is downloading!");
                } else {
                    long fileSize2 = fileLength - localFileLength;

                    AppLog.debug(TAG, "status " + status + " deltaFileSize " + fileSize2);

                    // The limit is 20 × 1024 × 1024 = 20,971,520 bytes. Example: remote 30 MiB
                    // with 5 MiB already local leaves 25 MiB, which is at least the limit, so on a
                    // mobile network the dialog appears instead of a download.
                    if (fileSize2 >= 20 * 1024 * 1024 && NetworkUtil.isMobileNetwork()) {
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
                    String extension = AppUtil.getExtension(name);
                    String mimeType = AppUtil.getMimeType(extension);
                    intent.setDataAndType(Uri.fromFile(file), mimeType);
                    // Any exception from startActivity, such as no app handling the MIME type,
                    // becomes a toast instead of a crash.
                    try {
                        getContext().startActivity(intent);
                    } catch (Exception e) {
                        ToastUtil.show(R.string.unabletoopenfile);
                    }

                } else {
                    downloadFile(item);
                }
            }
        }        
    }

    void cancelDownload(e_2 item) {
        TaskBroadcaster.send("taskcanceldownload", item.a());
    }

    /**
     * The progress dialog stays up until onDeleteFile dismisses it, and the saved scroll position
     * is restored there.
     */
    void deleteFile(String path) {
        ProgressDialogHelper.show(getContext(), R.string.deleting);
        TaskBroadcaster.send("taskdeletefile", path);
        saveScrollPosition();
    }

    /**
     * Requires the view to be hosted in a BaseActivity because of the cast. When the device is not
     * connected, nothing happens and no message is shown; without a mounted SD card, a toast asks
     * to retry.
     */
    void downloadFile(e_2 item) {
        if (item != null) {
            BaseActivity activity = (BaseActivity) getContext();
            boolean connected = activity.isConnected();

            AppLog.debug(TAG, "[connected] " + connected);
            if (connected) {
                boolean available = StorageUtil.isSdCardMounted();
                AppLog.debug(TAG, "[mounted] " + available);
                if (!available) {
                    ToastUtil.show(R.string.retryinsertsdcard);
                } else {
                    TaskBroadcaster.send("taskdownloadfile", item.a());
                }
            }
        }
    }

    void deactivateLink(String path) {
        AppLog.debug(TAG, "deactivate public link " + path);
        TaskBroadcaster.send("taskdeactivatefilelink", path);
    }

    /**
     * Unlike onSearchResult, this does not check the mode. It only ends the loading state and
     * redraws from whatever folder currently holds.
     */
    private void onSearchError(e_2 result) {
        AppLog.debug(TAG, "Search Error " + result);
        loadState = "normal";
        stopRefresh();
        refreshList();
    }

    /**
     * A null or empty status, or no folder loaded, shows nothing. Any status other than "succeed"
     * is shown verbatim as the toast text.
     */
    void showDeactivateResult(final String status) {
        if (status != null && status.equals("") == false && folder != null) {
            if (status.equals("succeed")) {
                ToastUtil.show(getContext().getString(R.string.deactivatelinksucceed));
            } else {
                ToastUtil.show(status);
            }
        }
    }

    /**
     * Takes the manager's folder for folderPath through copy() and orders it with the alternate
     * sort when AppUtil.useAlternateSort says so for this path.
     */
    private void loadFolder() {
        folder = manager.getFolder(folderPath).copy();
        if (AppUtil.useAlternateSort(folderPath)) {
            folder.sortEntriesAlternate();
        } else {
            folder.sortEntries();
        }
    }

    /**
     * checkSharedFile runs before the path check, so a pending share completes even when the data
     * belongs to a folder other than the one shown. Only data for folderPath reloads the list. A
     * failure whose message equals the yunioerror_1202 text jumps to the root instead of
     * reloading; any other failure shows its message and still reloads from the manager.
     */
    void onFolderData(e_2 result) {
        AppLog.debug(TAG, "onFolderData mMode " + mode);

        if (mode.equals("normalmode") == false) {
            return;
        }

        if (result == null || result.isEmpty()) {
            return;
        }

        checkSharedFile(result);

        final String folderPath = result.l("path");

        AppLog.debug(TAG, "folderPath " + folderPath);

        if (folderPath == null || folderPath.equals("") || folderPath.equals(this.folderPath) == false) {
            return;
        }

        loadState = "normal";
        stopRefresh();

        String status = result.l("status");
        String message = result.l("message");

        if (!status.equals("succeed") && message != null) {
            if (message.equals("") == false) {
                ToastUtil.show(message);
            }
            if (message.equals(getContext().getString(R.string.yunioerror_1202))) {
                if (fileOperator != null) {
                    fileOperator.openFolder("/", true);
                }
                return;
            }
        }

        loadFolder();
        refreshList();
        restoreScrollPosition();
    }

    /**
     * Forces a reload only when the uploaded file's parent path, as given by
     * AppUtil.getParentPath, equals the displayed folder.
     */
    void onFileUploaded(String path) {

        AppLog.debug(TAG, "onFileUploadEvent " + path);
        AppLog.debug(TAG, "mFolderPath " + folderPath);

        if (path != null) {
            String dir = AppUtil.getParentPath(path);

            if (folderPath.equals(dir)) {
                reloadFolder(true);
            }
        }
    }

    /**
     * When the list has no children, the offset is 0.
     */
    private void saveScrollPosition() {
        View topView = getChildAt(0);
        scrollOffset = (topView == null) ? 0 : topView.getTop();
        scrollPosition = getFirstVisiblePosition();
    }

    /**
     * If the manager has no entry for sharePath yet, sharePath is kept, so a later result for the
     * same path can still trigger the share.
     */
    private void checkSharedFile(e_2 result) {
        String filePath = result.l("path");
        if (sharePath != null && sharePath.equals(filePath)) {
            FolderDataManager manager = FolderDataManager.getInstance();
            e_2 sharedFile = manager.getEntry(sharePath);

            if (sharedFile != null) {
                fileOperator.shareEntry(sharedFile);
                sharePath = null;
            } else {
                AppLog.warn(TAG, "Share file/folder is null in file manager!");
            }
        }
    }

    /**
     * Zeroing after use means a later restore without a fresh save scrolls to the top.
     */
    private void restoreScrollPosition() {
        setSelectionFromTop(scrollPosition, scrollOffset);
        scrollPosition = scrollOffset = 0;
    }

    /**
     * Always dismisses the progress dialog from generateFileLink first, even when the result is
     * ignored. On failure it toasts the server message or a generic text. On success it either
     * opens SendWeibo with a formatted text, when the "sina_weibo" flag is set, or offers four
     * options in this order: copy, SMS, email, deactivate.
     */
    final void onShareLink(e_2 result) {
        ProgressDialogHelper.dismiss();

        if (result == null || folder == null) {
            return;
        }

        String status = result.l("status");
        if (status.equals("succeed") == false) {
            String message = result.l("message");
            if (message != null && message.equals("") == false) {
                ToastUtil.show(message);
            } else {
                ToastUtil.show(R.string.getsharelinkfailed);
            }
            return;
        }

        String token = result.l("token");
        String url = SOLRINIA.shareLinkPrefix + token;

        AppLog.debug(TAG, "file public link " + url);

        Context context = getContext();

        if (result.g("sina_weibo")) {
            String fileName = result.l("name");
            String fileSize = AppUtil.formatSize(result.k("bytes"));
            String contents = context.getString(R.string.weibotext, fileName, fileSize, url);
            AppLog.verbose(TAG, "weibo content " + contents);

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

            // A new share dialog is created only when none exists or the old one is no longer
            // showing, so repeated results do not stack dialogs.
            if (shareDialog == null || shareDialog.isShowing() == false) {

                shareDialog = showDialog(clickListener, R.string.howtoshare, R.string.blank, items);

            }
        }
    }

    /**
     * On success it toasts, except for the root path, and updates the list only when the deleted
     * path is in items: normal mode reloads from the manager, while search mode removes the entry
     * from its own model. The scroll position saved by deleteFile is restored in every case that
     * reaches the end.
     */
    final void onDeleteFile(e_2 result) {

        AppLog.debug(TAG, "onDeleteFile " + result);

        if (result == null || folder == null) {
            return;
        }

        boolean deleted = result.f("is_deleted");
        String path = result.l("path");
        String fileName = AppUtil.getFileName(path);

        AppLog.debug(TAG, "filePath " + path);
        AppLog.debug(TAG, "fileName " + fileName);
        AppLog.debug(TAG, "deleted " + deleted);

        ProgressDialogHelper.dismiss();

        if (deleted) {

            if (path.equals("/") == false) {
                ToastUtil.show(getContext().getString(R.string.deletesucceed, fileName));
            }

            boolean deleteSuccess = false;

            if (indexOfPath(path) >= 0) {
                deleteSuccess = true;
            }

            if (mode.equals("normalmode")) {

                if (deleteSuccess) {
                    loadFolder();
                    refreshList();
                }

            } else if (mode.equals("searchmode")) {

                if (deleteSuccess) {
                    folder.removeEntry(path);
                    refreshList();
                }
            }

        } else {
            String message = result.l("message");
            if (path.equals("/") == false) {
                ToastUtil.show(getContext().getString(R.string.deletefailed, fileName, message));
            }
        }

        restoreScrollPosition();

    }

    /**
     * Removes the entry from the displayed model and redraws only when something was actually
     * removed.
     */
    final void onFileRemoved(e_2 result) {

        String filePath = result.l("path");
        e_2 file = null;

        if (folder != null) {
            file = folder.removeEntry(filePath);
            if (file != null) {
                refreshList();
            }
        }
    }

    /**
     * Updates the icon only when the entry is in items and its row is currently visible; rows off
     * screen are skipped.
     */
    final void onThumbnailLoaded(e_2 result) {

        long start = System.currentTimeMillis();
        String path = result.l("path");
        e_2 item = findEntryByPath(path);

        if (item != null) {

            YFileListItem target = findItemByPath(item);
            if (target != null) {
                Bitmap icon = AppUtil.loadThumbnail(item);
                if (icon != null) {
                    target.setFileIcon(icon);
                }
            }

            long time = System.currentTimeMillis() - start;
            AppLog.debug(TAG, "spend time onThumbnailIcon " + time + " " + path);
        }
    }

    /**
     * With items, shows a list whose taps go to listener; without them, shows confirm and cancel
     * buttons that both go to listener. Passing R.string.blank as messageId leaves the message
     * out. It returns the dialog already shown.
     */
    public AlertDialog showDialog(DialogInterface.OnClickListener listener, int titleId,
            int messageId, CharSequence[] items) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        builder.setTitle(titleId);

        if (messageId != R.string.blank) {
            builder.setMessage(messageId);
        }

        if (items != null) {
            builder.setItems(items, listener);
        } else {
            builder.setPositiveButton(R.string.confirm, listener);
            builder.setNegativeButton(R.string.cancel, listener);
        }

        return builder.show();
    }

    /**
     * Registers receiver for every action in receiverFilter; without this call, no task results
     * reach the handlers.
     */
    public void resetHeader() {
        TaskBroadcaster.register(receiver, receiverFilter);
        AppLog.debug(TAG, "register receiver " + receiver);
    }

    /**
     * Setting the current type again only logs and skips the refresh.
     */
    public void setFilterType(int type) {

        if (filterType == type) {
            AppLog.info(TAG, "duplicated filter");
        } else {
            AppLog.debug(TAG, "setFilter " + filterType + " ->-> " + type);

            filterType = type;
            refreshList();
        }
    }

    /**
     * A request without "path" is ignored. Otherwise the progress dialog shown here is dismissed
     * in onShareLink.
     */
    public void generateFileLink(e_2 params) {

        if (params != null && params.containsKey("path")) {

            ProgressDialogHelper.show(getContext(), R.string.gettingfilelink);
            TaskBroadcaster.send("taskgeneratefilelink", params.a());
        }
    }

    /**
     * fileOperator is also kept locally; onItemClick and checkSharedFile call it without a null
     * check, so it must be set before sharing.
     */
    public void setRefreshListener(FileOperator fileOperator) {
        super.setRefreshListener(fileOperator);
        this.fileOperator = fileOperator;
    }

    /**
     * A null or empty path is ignored and leaves any earlier pending path in place.
     */
    public void setPendingSelection(final String path) {
        if (path == null || path.length() == 0) {
            return;
        }

        this.pendingSelection = path;
    }

    /**
     * through is passed on as the "force" flag of the folder request.
     */
    public void reloadFolder(boolean through) {
        // reload current folder from server
        loadState = "loading";
        requestFolder(through, folderPath);
    }

    /**
     * Checks only the visible positions and returns the row whose bound data has the same path, or
     * null. The parameter variable is reused for each row's data after its path is read.
     */
    public YFileListItem findItemByPath(e_2 item) {
        String path = item.l("path");

        int firstVisibleItem = getFirstVisiblePosition();
        int lastVisibleItem = getLastVisiblePosition();

        for (int i = firstVisibleItem; i <= lastVisibleItem; ++i) {
            View view = getItemView(i);
            if (view != null && view instanceof YFileListItem) {
                YFileListItem target = (YFileListItem) view;
                item = target.getData();
                if (path.equals(item.l("path"))) {
                    return target;
                }
            }
        }
        return null;
    }

    public void resetFooter() {
        TaskBroadcaster.unregister(receiver);
        AppLog.debug(TAG, "unregister receiver " + receiver);
    }

    public void setSelectedPath(final String selectedPath) {
        this.selectedPath = selectedPath;
    }

    public void onDestroyed() {
        AppLog.debug(TAG, "onDestroy");
    }

    /**
     * Drops results missing a path or status, or arriving before any folder exists, then delegates
     * to updateFileStatus.
     */
    public void onDownloadState(e_2 result) {

        String path = result.l("path");
        String status = result.l("status");

        AppLog.debug(TAG, "download state " + status);

        if (path == null || status == null || folder == null) {
            return;
        }

        updateFileStatus(result);
    }

    /**
     * Searches from "/" by name. items is cleared and the list redrawn at once, but refreshList
     * refills items from folder whenever folder is set.
     */
    public void searchFile(String keyword) {
        AppLog.debug(TAG, "searchFile text " + keyword);

        e_2 params = new e_2();
        params.a("path", "/");
        params.a("name", keyword);

        TaskBroadcaster.send("tasksearchfile", params.a());

        loadState = "loading";

        items.clear();
        refreshList();
    }

    /**
     * Returns the first index whose path matches, or -1, locking the items object current at the
     * time of the call.
     */
    public int indexOfPath(String path) {
        if (path == null || items == null) {
            return -1;
        }
        synchronized (items) {
            int size = items.size();
            for (int i = 0; i < size; ++i) {
                e_2 oldItem = items.a(i);
                String oldPath = oldItem.l("path");
                if (oldPath != null && oldPath.equals(path)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Ignores values outside 0..100. Entries already "succeed" or "failed" are left alone, so a
     * late progress event cannot overwrite a finished state; otherwise the stored progress and the
     * visible row at index + 1 are updated.
     */
    public void onDownloadProgress(e_2 result) {

        if (folder == null) {
            return;
        }

        int progress = result.i("progress");

        if (progress < 0 || progress > 100) {
            return;
        }

        String filePath = result.l("path");

        AppLog.debug(TAG, "progress " + progress + " filePath " + filePath);

        int itemIndex = indexOfPath(filePath);

        AppLog.debug(TAG, "file index " + itemIndex);

        if (itemIndex != -1) {
            e_2 item = items.a(itemIndex);

            String status = item.l("status");
            if(status != null && (status.equals("succeed") || status.equals("failed"))) {
                AppLog.debug(TAG, "not need to update progress. file: "+filePath
                        + "status: " + status + " progress: " + progress);
            } else {
                item.a("progress", progress);
                itemIndex = itemIndex + 1;
                View view = getItemView(itemIndex);
                if (view != null && view instanceof YFileListItem) {
                    ((YFileListItem) view).setDownloadProgress(progress);
                }
            }
        }
    }

    /**
     * Always returns false.
     */
    public boolean handleBack() {
        AppLog.debug(TAG, "onBack mCurFolder " + folderPath);
        return false;
    }

    /**
     * Scans the whole list and returns the last match, whereas indexOfPath returns the first; the
     * two differ only when a path appears twice.
     */
    public e_2 findEntryByPath(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }

        synchronized (items) {
            int size = items.size();
            e_2 target = null;

            for (int i = 0; i < size; i++) {
                e_2 item = items.a(i);
                String oldPath = item.l("path");
                if (oldPath != null && oldPath.equals(path)) {
                    target = item;
                }
            }
            return target;
        }
    }

    /**
     * Rebuilds items for filterType, notifies the adapter, then scrolls selectedPath into view if
     * it lies outside the visible range. Positions are reduced by 1 to compare with indices: with
     * positions 5..12 visible, indices 4..11 count as shown, so index 2 leads to
     * setSelectionFromTop(3, 0). Finally it downloads the pending entry once.
     */
    public void refreshList() {

        if (folder != null) {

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
                AppLog.debug(TAG, "index " + index);

                int firstVisibleItem = getFirstVisiblePosition() - 1;
                int lastVisibleItem = getLastVisiblePosition() - 1;

                if (index != -1 && (index < firstVisibleItem || index > lastVisibleItem)) {
                    setSelectionFromTop(index + 1, 0);
                }
            }

            if (pendingSelection != null) {
                e_2 target = findEntryByPath(pendingSelection);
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

    /**
     * A null path, or the path already shown, leaves folderPath unchanged and only logs a warning.
     */
    public void setFolderPath(String folderPath) {
        if (folderPath == null || folderPath.equals(this.folderPath)) {
            AppLog.warn(TAG, "root directory for listview can't be null");
        } else {
            this.folderPath = folderPath;
        }
    }

    public String getLoadState() {
        return loadState;
    }

    /**
     * Changing the mode triggers no reload; results are filtered by the new mode from then on.
     */
    public void setMode(String mode) {
        this.mode = mode;
    }

}
