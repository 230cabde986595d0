/*
 * Shows a paged list of synced files and folders in one of three modes: the root listing (500), a
 * sub-folder listing (501) or choosing a target folder (502). setup picks the mode, the folder and
 * the iterator, and onCreateView then finds the views, starts either a FolderUploadTask or an
 * online metadata update, loads the first page and attaches the adapter. Rows are pulled from
 * syncableIterator in pages of up to 26 into items, while a background ThumbnailTask fills the
 * parallel thumbnails list; refreshAdapter hands both lists to the adapter. Static helpers receive
 * the fragment as an argument and update its lists and views. In mode 502 entries already chosen
 * for moving are left out, and the first action button passes the chosen folder back to the page
 * on the page stack.
 */
package com.solrinia.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrinia.R;
import com.solrinia.Syncable;
import com.solrinia.SyncableIterator;
import com.solrinia.YException;
import com.solrinia.Solrinia.SortOrder;
import com.solrinia.Solrinia.SortParameter;
import com.solrinia.SolriniaApplication;
import com.solrinia.adapter.CommonListAdapter;
import com.solrinia.data.FileItem;
import com.solrinia.data.PageStacks;
import com.solrinia.db.DatabaseManager;
import com.solrinia.filemenu.AnimationManager;
import com.solrinia.filemenu.BroadcastHelper;
import com.solrinia.filemenu.DialogHelper;
import com.solrinia.filemenu.FragmentNavigator;
import com.solrinia.filemenu.UiHelper;
import com.solrinia.fsync.FSObject;
import com.solrinia.fsync.File;
import com.solrinia.fsync.Folder;
import com.solrinia.fsync.Group;
import com.solrinia.listener.FolderActionListener;
import com.solrinia.listener.LifecycleListener;
import com.solrinia.listener.Validator;
import com.solrinia.service.SolriniaService;
import com.solrinia.task.FolderUploadTask;
import com.solrinia.task.MoveTask;
import com.solrinia.task.ThumbnailTask;
import com.solrinia.task.UploadTask;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.ToastUtils;
import com.solrinia.view.MessagePopup;
import com.solrinia.view.OptionsPopup;
import com.solrinia.view.OverScrollView;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Implements OnClickListener for its own buttons and title, and Validator, whose isValid reports
 * selection mode. The fragment is also passed to the scroll view as its over-scroll listener and
 * to the adapter through setData.
 */
public class MyFilesFragment extends BaseFragment implements View.OnClickListener, Validator, LifecycleListener {

    /**
     * Name of a photo taken with the camera.
     */
    static String cameraFileName = null;

    /**
     * Inflated only once and then kept, so a second onCreateView returns the same view tree; every
     * view field below is looked up only while it is still null.
     */
    private View rootView = null;

    private ProgressBar progressBar = null;
    /**
     * setupClickListeners casts each child to ImageButton, so every child of this layout must be
     * an ImageButton.
     */
    RelativeLayout toolbar = null;

    /**
     * Layout that toggles the option menu.
     */
    private RelativeLayout menuLayout = null;

    /**
     * Layout of Loading view.
     */
    private RelativeLayout loadingLayout = null;

    /**
     * Arrow image of the option menu.
     */
    ImageView arrowImage = null;

    /**
     * Layout of header and listView.
     */
    private OverScrollView scrollView = null;

    OptionsPopup overlayView = null;

    /**
     * Text of header.
     */
    private TextView titleText = null;

    /**
     * Shows "My files" by default, the folder path in mode 501, or the choose-location title in
     * mode 502.
     */
    private TextView subtitleText = null;

    /**
     * Written by updateStatusText with done and remaining counts.
     */
    TextView statusText = null;

    /**
     * Holds the two action buttons. It is shown while selection mode is on, and always in mode
     * 502.
     */
    LinearLayout selectionBar = null;

    /**
     * Its label is "select all" with nothing checked, delete with the checked count once something
     * is checked, and "choose here" in mode 502; onClick branches on mode, not on the label.
     */
    private Button firstActionButton = null;
    /**
     * Its label is "operate" with nothing checked, move with the count once something is checked,
     * and create folder in mode 502.
     */
    private Button secondActionButton = null;

    /**
     * In mode 500 this button toggles the sliding menu; in modes 501 and 502 onCreateView turns it
     * into a Back button that pops the page stack.
     */
    private Button uploadButton = null;
    /**
     * Toggles multi-selection outside mode 502; in mode 502 it is labelled cancel and leaves
     * folder choosing.
     */
    private Button selectToggleButton = null;
    private Button transferButton = null;

    /**
     * Found inside the scroll view's header, so scrollView must be looked up first.
     */
    TextView sortLabel = null;

    /**
     * Holds one of the six action strings the sort receiver listens for. It starts as name
     * ascending and is passed to UiHelper whenever a browsing iterator is rebuilt.
     */
    String sortOrder = null;
    /**
     * "/" at the root, otherwise the folder path. Used as the upload target, the album target and
     * the path reported back to the chooser pages.
     */
    String currentPath = null;
    /**
     * Comes from setup's path argument and replaces the header title in mode 501.
     */
    private String headerTitle = null;
    /**
     * Null at the root. refreshFolder swaps in a newer object when one with the same path arrives.
     */
    private Folder currentFolder = null;

    /**
     * A shared cursor over the folder content: begin() rewinds it, and onLoadMore continues from
     * wherever the last load stopped. It is null when setup got mode 501 without a folder, and
     * every loader then returns early.
     */
    private SyncableIterator syncableIterator = null;

    // 500: root folder, 501: sub folder, 502: choosing a folder.
    int mode = 0;
    /**
     * The only value the shown code tests is 1, which makes onScrollStart show the loading layout
     * in mode 501.
     */
    int loadState = -1;

    int pendingCount = 0;

    // Time of the last back press.
    private long lastBackPressTime = 0;

    /**
     * True while multi-selection is on; isValid returns it, and both clearSelection and the toggle
     * button reset it.
     */
    boolean selectionMode = false;
    /**
     * collapseOptions acts only while this is true and then sets it to false.
     */
    boolean drawerOpen = false;

    /**
     * Created in onCreateView; refreshAdapter and clearSelection assume it already exists.
     */
    private CommonListAdapter adapter = null;

    /**
     * The host activity when it implements FolderActionListener. It receives 501 to open a sub
     * folder and 502 to start or continue choosing a folder, together with the items to move.
     */
    FolderActionListener folderListener = null;
    /**
     * FileItem rows shown in the list. thumbnails is matched to it by index, because
     * updateThumbnail writes at the position of the item in this list.
     */
    ArrayList items = null;
    /**
     * Only set by setup in mode 502: the items being moved. They are kept out of the listing and
     * handed to MoveTask.
     */
    ArrayList selectedItems = null;
    /**
     * Rows checked in selection mode; its size drives the action button labels.
     */
    ArrayList checkedItems = null;
    /**
     * The adapter's per-row check flags, read again after every adapter update.
     */
    ArrayList checkedStates = null;
    /**
     * Written under its own lock in updateThumbnail, because the thumbnail task works on the same
     * list.
     */
    ArrayList thumbnails = null;
    /**
     * Only set when the host is a SlidingMenuContentActivity; onBackPressed does nothing while it
     * is null.
     */
    SlidingMenuContentActivity hostActivity = null;
    private IntentFilter filter = null;
    /**
     * Bound to this fragment and passed to the background tasks, the adapter, dialogs and the sort
     * receiver, and registered as the app's sync handler.
     */
    Handler handler = new MyFilesHandler(this);
    private BroadcastReceiver sortReceiver = new SortOrderReceiver(handler);

    /**
     * Only items, checkedItems and thumbnails are created here; selectedItems stays null outside
     * mode 502, and checkedStates stays null until the adapter exists.
     */
    public MyFilesFragment() {
        items = new ArrayList();
        checkedItems = new ArrayList();
        thumbnails = new ArrayList();
        sortOrder = "sort_by_name_ascending";
    }

    /**
     * Adds a row unless its path matches one of the paths in selectedItems, so the items being
     * moved never show up as choices. For example, when moving /a/b, the listing of /a shows every
     * child except /a/b. When selectedItems is null every syncable is added, including a null one;
     * when it is set, a null syncable is dropped.
     */
    private void addSyncable(Syncable syncable) {
        if (selectedItems != null) {
            if (syncable != null) {
                FSObject object = (FSObject) syncable;
                // Filter non-selected items
                ArrayList opObject = new ArrayList();
                for (int i = 0; i < selectedItems.size(); i++) {
                    FileItem tmp = (FileItem) selectedItems.get(i);
                    FSObject fo = (FSObject) (tmp.getSyncable());
                    String ta = fo.getPath();
                    opObject.add(ta);
                }
                // With an empty selection no path can match, so both branches together add the row
                // whenever its path is not in opObject.
                if (opObject.size() == 0) {
                    items.add(new FileItem(syncable));
                } else if (opObject.size() != 0 && !opObject.contains(object.getPath())) {
                    items.add(new FileItem(syncable));
                }
            }
        } else {
            items.add(new FileItem(syncable));
        }
    }

    /**
     * Acts only when folder has the same path as the current folder; otherwise nothing happens. It
     * adopts the newer object and rebuilds the iterator: sorted by sortOrder when browsing, or
     * folders only by name ascending in mode 502. With synch 1 it also starts a FolderUploadTask.
     * It then reloads the rows and refreshes the adapter.
     */
    final void refreshFolder(Folder folder, int synch) {
        if (this.currentFolder != null && this.currentFolder.getPath().equals(folder.getPath())) {
            this.currentFolder = folder;
            if (mode != 502) {
                syncableIterator = UiHelper.getInstance().createFolderIterator(sortOrder, folder);
                if (synch == 1) {
                    FolderUploadTask task = new FolderUploadTask(mode, handler, folder);
                    ThreadPoolManager.getInstance().execute(task);
                }
            } else {
                syncableIterator = currentFolder.folderIterator(SortParameter.BY_NAME, SortOrder.ASCENDING);
            }

            // An empty list gets a fresh first page; a list that is already filled is reloaded to
            // the same length, so the user keeps the rows already scrolled through.
            if (items.size() == 0) {
                loadFirstPage();
            } else if (items.size() > 0) {
                reloadKeepingSize();
            }
            refreshAdapter();
        }
    }

    /**
     * Show how many of the items are done.
     */
    static void updateStatusText(MyFilesFragment fragment, int done, int total) {
        // For example, done 0 and total 5 shows the total; done 5 and total 5 shows the done
        // count; done 2 and total 5 shows 2 done and 3 left. When done is greater than total the
        // text is left as it was.
        if (done == 0) {
            fragment.statusText.setText(SolriniaApplication.getActivity().getString(R.string.status_count_total, total));
        } else if (done != 0 && done == total) {
            fragment.statusText.setText(SolriniaApplication.getActivity().getString(R.string.status_count_done, done));
        } else if (done != 0 && done < total) {
            fragment.statusText.setText(SolriniaApplication.getActivity().getString(R.string.status_count_done_left,
                    done, total - done));
        }
    }

    /**
     * Put the thumbnail of the given file into the list.
     */
    static void updateThumbnail(MyFilesFragment fragment, Syncable syncable) {
        // Finds the row with the same path as the syncable and stores a 96 by 96 thumbnail at that
        // row's index. Indexes outside the current thumbnails list are skipped. A YException from
        // getThumbnail only prints the stack trace.
        try {
            String path = ((FSObject) syncable).getPath();
            for (FileItem item : (ArrayList<FileItem>) fragment.items) {
                if (path.equals(((FSObject) item.getSyncable()).getPath())) {
                    int index = fragment.items.indexOf(item);
                    File file = (File) syncable;
                    synchronized (fragment.thumbnails) {
                        if (index < fragment.thumbnails.size() && index >= 0) {
                            fragment.thumbnails.set(index, file.getThumbnail(96, 96));
                            fragment.refreshAdapter();
                        }
                    }
                }
            }
        } catch (YException e) {
            e.printStackTrace();
        }
    }

    static void openFolder(MyFilesFragment fragment, Folder folder) {
        // In mode 502 the next folder stays in choosing mode and carries selectedItems along;
        // otherwise it opens as an ordinary sub folder with no items.
        if (fragment.mode != 502) {
            fragment.folderListener.onFolderAction(501, folder, fragment, null);
        } else {
            fragment.folderListener.onFolderAction(502, folder, fragment, fragment.selectedItems);
        }
    }

    private void updateSelectionButtons(ArrayList checkedList) {
        // With 0 checked the labels are reset and both buttons are disabled. With 3 checked they
        // read delete and move with the count 3 formatted into each label, and both are enabled.
        int count = checkedList.size();
        if (count == 0) {
            firstActionButton.setText(R.string.select_all);
            secondActionButton.setText(R.string.operate);
            setActionsEnabled(false);
        } else if (count > 0) {
            String deleteLabel = SolriniaApplication.getActivity().getString(R.string.delete_operator, count);
            String moveLabel = SolriniaApplication.getActivity().getString(R.string.moveto_operator, count);
            firstActionButton.setText(deleteLabel);
            secondActionButton.setText(moveLabel);
            setActionsEnabled(true);
        }
    }

    private void setActionsEnabled(boolean enabled) {
        // Disabling only stops clicks and greys the text; onClick still checks checkedItems itself
        // before deleting.
        selectionBar.requestFocus();
        firstActionButton.setClickable(enabled);
        secondActionButton.setClickable(enabled);
        if (enabled) {
            firstActionButton.setTextColor(getResources().getColor(R.color.text_color));
            secondActionButton.setTextColor(getResources().getColor(R.color.text_color));
        } else {
            firstActionButton.setTextColor(getResources().getColor(R.color.text_disabled_color));
            secondActionButton.setTextColor(getResources().getColor(R.color.text_disabled_color));
        }
    }

    /**
     * Asks the synchronizer whether this group or folder needs an online update. A YException
     * gives false. In onCreateView, true triggers an online metadata update and false a local
     * FolderUploadTask; in onScrollStart, false shows the loading layout.
     */
    private static boolean shouldUpdate(Folder folder) {

        boolean assignTest = false;

        try {
            // Group or folder.
            if (folder instanceof Group) {
                assignTest = SolriniaApplication.fileSynchronizer.shouldUpdateGroup((Group) folder);
            } else {
                assignTest = SolriniaApplication.fileSynchronizer.shouldUpdateFolder(folder);
            }
        } catch (YException e) {
            e.printStackTrace();
        }

        return assignTest;
    }

    /**
     * Leave folder choosing and show the main fragment again.
     */
    static void returnFromChooser(MyFilesFragment fragment) {
        // Stack 3003 holds the chooser pages and the top of stack 3000 is the main page; that
        // stack must not be empty, because Stack.peek throws on an empty stack. If the main page
        // is a file list, it is cleared and reloaded before the chooser pages are removed.
        Stack<BaseFragment> fragmentStack = PageStacks.getInstance().getStack(3003);
        BaseFragment mainFragment = (BaseFragment) PageStacks.getInstance().getStack(3000).peek();
        if (mainFragment instanceof MyFilesFragment) {
            MyFilesFragment filesFragment = (MyFilesFragment) mainFragment;
            filesFragment.clearSelection();
            filesFragment.reloadItems();
        }
        FragmentNavigator.getInstance().removeFragmentsAndShow(fragment.getActivity(), fragmentStack, mainFragment);
    }

    /**
     * Gives outside callers access to the private button update.
     */
    static void refreshSelectionButtons(MyFilesFragment fragment, ArrayList checkedList) {
        fragment.updateSelectionButtons(checkedList);
    }

    /**
     * Load the first page of directory content.
     */
    private void loadFirstPage() {
        // Without an iterator nothing is loaded and items keeps its old rows.
        if (syncableIterator == null) {
            return;
        }

        // Begin loading.
        syncableIterator.begin();
        items.clear();

        if (mode != 502) {
            // Load 26 lines one time at most.
            for (int idx = 0; idx < 26; idx++) {
                if (syncableIterator.hasNext()) {
                    items.add(new FileItem(syncableIterator.next()));
                }
            }

            loadThumbnails();
        } else {
            // Goes through addSyncable, so a page can hold fewer than 26 rows when selected items
            // are skipped. No thumbnails are loaded in this mode.
            for (int idx = 0; idx < 26; idx++) {
                if (syncableIterator.hasNext()) {
                    Syncable s = syncableIterator.next();
                    addSyncable(s);
                }
            }
        }
    }

    /**
     * Reload the folder content with current size.
     */
    private void reloadKeepingSize() {
        if (syncableIterator == null) {
            return;
        }

        // For example, with 60 rows shown the reload fills 60 rows again; with 8 rows shown it
        // fills 26.
        final int savedSize = items.size();
        items.clear();

        syncableIterator.begin();

        if (mode != 502) {
            // Load 'savedSize' lines, and at least a first page, so new entries show.
            for (int i = 0; i < Math.max(savedSize, 26); i++) {
                if (syncableIterator.hasNext()) {
                    items.add(new FileItem(syncableIterator.next()));
                }
            }

            loadThumbnails();
        } else {
            for (int i = 0; i < Math.max(savedSize, 26); i++) {
                if (syncableIterator.hasNext()) {
                    addSyncable(syncableIterator.next());
                }
            }
        }
    }

    /**
     * Load thumbnails of photos in the list.
     */
    private void loadThumbnails() {
        // The task gets the live items and thumbnails lists together with the handler, not copies
        // made here.
        ThumbnailTask task = new ThumbnailTask(handler, items, thumbnails);
        ThreadPoolManager.getInstance().execute(task);
    }

    /**
     * Setting listeners for button of menu, widgets in sliding menu layout.
     */
    private void setupClickListeners() {
        // Each toolbar button gets a listener that carries its child index.
        menuLayout.setOnClickListener(new MyFilesViewToggleListener(this));

        // Setting listeners for widgets in menu layout.
        for (int idx = 0; idx < toolbar.getChildCount(); idx++) {
            ImageButton iBt = (ImageButton) toolbar.getChildAt(idx);
            iBt.setOnClickListener(new MyFilesActionClickListener(this, iBt, idx));
        }
    }

    /**
     * Refresh item list view.
     */
    final void refreshAdapter() {
        // The adapter gets the current lists before notifying, and checkedStates is re-read
        // afterwards. The call ends with onScrollStart(), so the loading layout may appear after
        // each refresh.
        scrollView.releaseHeaderAndScroll();
        adapter.setData(items, this, thumbnails);
        adapter.notifyDataSetChanged();
        checkedStates = adapter.getSelectedFlags();

        // Called again after the data change, together with resumeFooterScroll, once the adapter
        // holds the new rows.
        scrollView.releaseHeaderAndScroll();
        scrollView.resumeFooterScroll();

        onScrollStart();
    }

    private static void dismissLoadingDialog() {
        // Hides the shared message popup only when it is showing.
        if (MessagePopup.getInstance().isShowing()) {
            MessagePopup.getInstance().hide();
        }
    }

    /**
     * Fade in the Loading layout.
     * 
     * @see UiHelper#fadeIn(View)
     */
    private void showLoading() {
        // Fades in on API 12 and above; older versions just make the layout visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            UiHelper.getInstance().fadeIn(loadingLayout);
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Remove fragments in fragments stack and pop the old fragment.
     */
    private void returnToPreviousFragment() {

        // Stack of the folder choosing fragments.
        Stack<BaseFragment> fragmentStack = PageStacks.getInstance().getStack(3003);
        // Get the fragment to show.
        BaseFragment fragment = null;
        // The page to return to depends on the host: stack 3001 under SettingsActivity, stack 3000
        // under SlidingMenuContentActivity. Any other host leaves fragment null.
        if (folderListener instanceof SettingsActivity) {
            Stack<BaseFragment> stack = PageStacks.getInstance().getStack(3001);
            fragment = stack.peek();
        } else if (folderListener instanceof SlidingMenuContentActivity) {
            Stack<BaseFragment> stack = PageStacks.getInstance().getStack(3000);
            fragment = stack.peek();
        }

        FragmentNavigator.getInstance().removeFragmentsAndShow(getActivity(), fragmentStack, fragment);
    }

    static void openAlbum(MyFilesFragment fragment) {
        // The album gets this folder as its target. It is pushed on stack 3000 and replaces this
        // page in content_frame, while this page is only hidden.
        AlbumFragment albumFragment = new AlbumFragment();
        albumFragment.setTargetDir(fragment.currentPath);
        PageStacks.getInstance().pushFragment(albumFragment, 3000);
        FragmentNavigator.getInstance().hideAndAddFragment(fragment.getActivity(), R.id.content_frame, fragment,
                albumFragment);
    }

    /**
     * A model to set up directory iterator.
     * 
     * @param mode Key value of current mode.
     * @param fObject File object to load content.
     * @param path Optional title of the states bar.
     * @param checkedItems ArrayList to save checked items.
     */
    public final void setup(int mode, Folder fObject, String path, ArrayList checkedItems) {
        // onCreateView reads mode, currentFolder and the iterator, so setup belongs before the
        // view is created. Mode 500 lists everything from the synchronizer, sorted by name
        // ascending. Mode 501 without a folder returns early, leaving the iterator and currentPath
        // null. Mode 502 keeps checkedItems as selectedItems and lists only folders.
        this.mode = mode;
        this.currentFolder = fObject;
        this.headerTitle = path;

        if (mode == 500) {
            syncableIterator = SolriniaApplication.fileSynchronizer.iterator(SortParameter.BY_NAME, SortOrder.ASCENDING);
            currentPath = "/";
        } else if (mode == 501) {
            if (fObject == null) {
                return;
            }
            syncableIterator = currentFolder.iterator(SortParameter.BY_NAME, SortOrder.ASCENDING);
            currentPath = fObject.getPath();
        } else if (mode == 502) {
            this.selectedItems = checkedItems;

            if (fObject == null) {
                currentPath = "/";
                syncableIterator = SolriniaApplication.fileSynchronizer.folderIterator();
            } else {
                currentPath = fObject.getPath();
                syncableIterator = currentFolder.folderIterator(SortParameter.BY_NAME, SortOrder.ASCENDING);
            }
        }
    }

    @Override
    public final boolean isValid() {
        return selectionMode;
    }

    @Override
    public final void onPullRefresh() {
        // The header always shows refreshing, but mode 502 and a missing iterator skip the reload.
        scrollView.setHeaderRefreshing();

        if (syncableIterator != null && mode != 502) {
            reloadItems();
        }
    }

    @Override
    public final boolean onBackPressed() {
        boolean handled = false;

        if (hostActivity != null) {
            if (hostActivity.applyOrientation().isMenuShowing()) {
                handler.postDelayed(new MyFilesShowContentRunnable(this), 50);
            } else if (mode == 500) {
                dismissLoadingDialog();
                long time = System.currentTimeMillis();
                // Two presses within 2000 ms exit the app. For example, a press at 10000 ms shows
                // the toast, and a press at 11500 ms (1500 apart) exits; a press at 13000 ms
                // instead (3000 apart) shows the toast again and restarts the window.
                if (time - lastBackPressTime > 2000) {
                    lastBackPressTime = time;
                    ToastUtils.showToast(R.string.message_press_again);
                } else {
                    // Shutdown thread task.
                    ThreadPoolManager.getInstance().shutdown();
                    // Stop the service.
                    Intent i = new Intent(getActivity(), SolriniaService.class);
                    DatabaseManager.getInstance().close();
                    getActivity().stopService(i);
                    // Unregister metadata request callback.
                    if (SolriniaApplication.syncCallback != null) {
                        SolriniaApplication.fileSynchronizer.removeCallback(SolriniaApplication.syncCallback);
                    }

                    getActivity().finish();

                    System.exit(0);
                }
                handled = true;
            } else if (mode == 501) {
                BaseFragment fragment = PageStacks.getInstance().popFragment(3000);

                dismissLoadingDialog();
                FragmentNavigator.getInstance().removeAndShowFragment(getActivity(), this, fragment);
                handled = true;
            } else if (mode == 502) {
                // With more than one chooser page, the top one is popped. With exactly one, the
                // chooser stack is cleared and the top of stack 3000 is shown. With none, fragment
                // stays null.
                int size = PageStacks.getInstance().getFragmentCount(3003);
                BaseFragment fragment = null;

                // Pop fragment
                if (size > 1) {
                    fragment = PageStacks.getInstance().popFragment(3003);
                }
                // If only one is left, clear the stack and show the main page.
                else if (size == 1) {
                    PageStacks.getInstance().clearStack(3003);
                    fragment = PageStacks.getInstance().peekFragment(3000);
                }

                dismissLoadingDialog();
                FragmentNavigator.getInstance().removeAndShowFragment(getActivity(), this, fragment);
                handled = true;
            }
        }

        return handled;
    }

    @Override
    public final void onLoadMore() {
        // Appends up to 26 more rows from wherever the iterator last stopped, instead of
        // rewinding.
        if (syncableIterator == null) {
            return;
        }

        if (mode != 502) {
            for (int idx = 0; idx < 26; idx++) {
                // Stops adding once the row count passes the iterator's size.
                if (syncableIterator.hasNext() && items.size() <= syncableIterator.size()) {
                    items.add(new FileItem(syncableIterator.next()));
                }
            }
            refreshAdapter();
            loadThumbnails();
        } else {
            // In mode 502 the adapter is refreshed after each of the 26 steps, and no thumbnails
            // are loaded.
            for (int idx = 0; idx < 26; idx++) {
                if (syncableIterator.hasNext()) {
                    addSyncable(syncableIterator.next());
                }
                refreshAdapter();
            }
        }
    }

    @Override
    public final void onScrollStart() {
        // Mode 501 shows the loading layout when loadState is 1 or when the folder needs no online
        // update. Mode 500 always shows it. Mode 502 never does.
        if (mode == 501) {
            if (loadState == 1) {
                showLoading();
            } else if (currentFolder != null && !shouldUpdate(currentFolder)) {
                showLoading();
            }
        } else if (mode == 500) {
            showLoading();
        }
    }

    @Override
    public final void onScrollIdle() {
        // Mirrors showLoading: fades out on API 12 and above, otherwise hides the layout directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            UiHelper.getInstance().fadeOut(loadingLayout);
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final int getPageCount() {
        return scrollView.getPageCount();
    }

    protected final void clearSelection() {
        // Resets checked rows, labels, the bar and every adapter flag. Item views are recycled
        // only while selectionMode is still true, which is why selectionMode is cleared last.
        checkedItems.clear();
        updateSelectionButtons(checkedItems);
        selectionBar.setVisibility(View.GONE);
        if (adapter.getSelectedFlags() != null) {
            for (int idx = 0; idx < adapter.getSelectedFlags().size(); ++idx) {
                adapter.getSelectedFlags().set(idx, false);
            }
        }
        if (selectionMode) {
            UiHelper.getInstance().recycleItemViews(adapter.getItemViews());
        }
        selectToggleButton.setText(R.string.file_operate_label);
        selectionMode = false;
    }

    protected final void collapseOptions() {
        // Does nothing unless the drawer is open. It plays the sound, animates the toolbar,
        // rotates the arrow from -225 to 0 degrees and marks the drawer closed.
        if (!drawerOpen) {
            return;
        }
        UiHelper.getInstance().playSound(getActivity(), R.raw.menu_open);
        AnimationManager.getInstance().startAnimationsIn(toolbar);
        arrowImage.setBackgroundResource(R.drawable.ic_arrow);
        arrowImage.startAnimation(AnimationManager.getInstance().createRotateAnimation(-225.0F, 0.0F));
        drawerOpen = !drawerOpen;
    }

    protected final void reloadItems() {
        // Mode 500 builds a new iterator with the current sortOrder and reloads at the same
        // length. Modes 501 and 502 with a folder go through refreshFolder with synch 1, which
        // also starts a FolderUploadTask. Mode 502 at the root lists the root folders again from
        // the first page.
        if (mode == 500) {
            syncableIterator = UiHelper.getInstance().createIterator(sortOrder);
            reloadKeepingSize();

            refreshAdapter();
        } else if (mode == 501) {
            if (currentFolder == null) {
                return;
            }

            refreshFolder(currentFolder, 1);
            scrollView.releaseHeaderAndScroll();
        } else if (mode == 502) {
            if (currentFolder != null) {
                refreshFolder(currentFolder, 1);
                scrollView.releaseHeaderAndScroll();
            } else {
                syncableIterator = SolriniaApplication.fileSynchronizer.folderIterator(SortParameter.BY_NAME,
                        SortOrder.ASCENDING);
                // Reload
                loadFirstPage();
                refreshAdapter();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The photo path is the camera directory, then "/", then cameraFileName. Success needs an
        // existing file, RESULT_OK and request code 10000; any other request code also ends in the
        // failure toast.
        try {
            StringBuilder fullPathBuffer = new StringBuilder();
            fullPathBuffer.append(AppUtils.trimTrailingSlash(SolriniaApplication.solriniaCameraDir));
            fullPathBuffer.append("/");
            fullPathBuffer.append(cameraFileName);

            java.io.File file = new java.io.File(fullPathBuffer.toString());

            if (!(file.exists() && resultCode == Activity.RESULT_OK && requestCode == 10000)) {
                ToastUtils.showToast(R.string.message_take_photo_failed);
                return;
            }

            StringBuilder msgBuffer = new StringBuilder();
            msgBuffer.append(AppUtils.getResString(R.string.picture_has_saved));
            msgBuffer.append(cameraFileName);
            ToastUtils.showToast(msgBuffer.toString());

            // Uploads the photo into the folder this page shows.
            UploadTask task = new UploadTask(currentPath, file.getPath());
            ThreadPoolManager.getInstance().execute(task);
        } catch (Exception e) {
            // Any exception while handling the result is reported to the handler as message
            // -10000.
            handler.sendEmptyMessage(-10000);
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.second_action:
                // Outside mode 502 this asks the listener to start choosing a target for the
                // checked rows. In mode 502 it opens the new folder dialog for the current path.
                if (mode != 502) {
                    folderListener.onFolderAction(502, null, this, checkedItems);
                } else {
                    UiHelper.getInstance().showInputDialog(handler, currentPath);
                }
                break;
            case R.id.header_back:
                // The title text carries this id; tapping it scrolls the list to just below the
                // header.
                if (scrollView != null) {
                    scrollView.setSelectionAfterHeaderView();
                }
                break;
            case R.id.upload_btn:
                // Make sure menu exist.
                if (mode == 500) {
                    if (hostActivity.applyOrientation() != null) {
                        if (hostActivity != null && hostActivity.applyOrientation().isMenuShowing()) {
                            handler.postDelayed(new MyFilesShowContentDelayedRunnable(this), 50);
                        } else {
                            handler.postDelayed(new MyFilesShowMenuRunnable(this), 50);
                        }

                    }
                } else if (mode == 501) {
                    // Remove fragments from stack
                    BaseFragment fragment = PageStacks.getInstance().popFragment(3000);
                    if (fragment instanceof MyFilesFragment) {
                        MyFilesFragment mf = (MyFilesFragment) fragment;
                        mf.collapseOptions();
                    }
                    dismissLoadingDialog();
                    FragmentNavigator.getInstance().removeAndShowFragment(getActivity(), this, fragment);
                } else if (mode == 502) {
                    // Remove fragments from stack
                    BaseFragment fragment = PageStacks.getInstance().popFragment(3003);
                    if (fragment instanceof MyFilesFragment) {
                        MyFilesFragment mf = (MyFilesFragment) fragment;
                        mf.collapseOptions();
                    }
                    FragmentNavigator.getInstance().removeAndShowFragment(getActivity(), this, fragment);
                }
                break;
            case R.id.toggle_selection:
                // Toggle multi-selection
                if (mode != 502) {
                    int n = items.size();
                    if (n > 0) {
                        if (!selectionMode) {
                            selectionMode = true;
                            selectToggleButton.setText(R.string.cancel);
                            checkedItems.clear();
                            selectionBar.setVisibility(View.VISIBLE);
                            if (adapter.getItemViews() != null) {
                                UiHelper.getInstance().startItemViews(adapter.getItemViews());
                            }

                        } else {
                            selectionMode = false;
                            selectToggleButton.setText(R.string.file_operate_label);
                            selectionBar.setVisibility(View.GONE);
                            checkedItems.clear();
                            updateSelectionButtons(checkedItems);
                            if (adapter.getItemViews() != null) {
                                UiHelper.getInstance().stopItemViews(adapter.getItemViews());
                            }
                        }
                    }
                } else {
                    // Leave folder choosing.
                    returnToPreviousFragment();
                }
                break;
            case R.id.first_action:
                if (mode != 502) {
                    // Delete operation
                    if (checkedItems.size() > 0) {
                        DialogHelper.createDialog(R.string.alert_title, AppUtils.getResString(R.string.alert_remove_files),
                                R.string.confirm_text, R.string.cancel, new MyFilesDeleteDialogListener(this));
                    }

                } else if (getActivity() instanceof SlidingMenuContentActivity) {
                    // Hand the chosen folder to the fragment that asked for it
                    if (PageStacks.getInstance().getFragmentCount(3000) > 0) {
                        // The MoveTask branches do not remove the chooser pages here.
                        Stack<BaseFragment> fragmentStack = PageStacks.getInstance().getStack(3000);
                        if (fragmentStack.peek() instanceof MyFilesFragment) {
                            MessagePopup.getInstance().showMessage(R.string.message_uploading);
                            MoveTask task = new MoveTask(handler);
                            task.setObjects(selectedItems);
                            task.setTarget(currentFolder);
                            ThreadPoolManager.getInstance().execute(task);
                        } else if (fragmentStack.peek() instanceof AlbumFragment) {

                            AlbumFragment af = (AlbumFragment) fragmentStack.peek();
                            af.setTargetDir(currentPath);
                            af.setTargetLabel(currentPath);
                            returnToPreviousFragment();
                        } else if (fragmentStack.peek() instanceof FileChooserFragment) {
                            FileChooserFragment fcf = (FileChooserFragment) fragmentStack.peek();
                            fcf.setFolderPath(currentPath);
                            fcf.updatePathLabel();
                            returnToPreviousFragment();

                        } else if (fragmentStack.peek() instanceof PhotoBackSettingFragment) {
                            PhotoBackSettingFragment pbf = (PhotoBackSettingFragment) fragmentStack.peek();
                            PhotoBackSettingFragment.queuePhotoPath(currentPath);
                            pbf.refreshRemotePath();
                            returnToPreviousFragment();

                        } else if (fragmentStack.peek() instanceof FileSearchFragment) {
                            MessagePopup.getInstance().showMessage(R.string.message_uploading);
                            MoveTask task = new MoveTask(handler);
                            task.setObjects(selectedItems);
                            task.setTarget(currentFolder);
                            ThreadPoolManager.getInstance().execute(task);

                        }
                    }
                } else if (getActivity() instanceof SettingsActivity) {
                    // Under SettingsActivity, only the photo backup setting page accepts the
                    // chosen path.
                    Stack<BaseFragment> fragmentStack = PageStacks.getInstance().getStack(3001);
                    if (fragmentStack.peek() instanceof PhotoBackSettingFragment) {
                        PhotoBackSettingFragment pbf = (PhotoBackSettingFragment) fragmentStack.peek();
                        PhotoBackSettingFragment.queuePhotoPath(currentPath);
                        pbf.refreshRemotePath();
                        returnToPreviousFragment();
                    }

                }
                break;
            case R.id.transferring_btn:
                // The transfer page is pushed on stack 3000 and this page is hidden rather than
                // removed.
                TransferFragment transFrag = new TransferFragment();
                PageStacks.getInstance().pushFragment(transFrag, 3000);
                FragmentNavigator.getInstance().hideAndAddFragment(getActivity(), R.id.content_frame, this, transFrag);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every lookup is guarded by a null check, so a recreated view reuses the views found the
        // first time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.my_files, null, false);
        }
        if (scrollView == null) {
            scrollView = (OverScrollView) rootView.findViewById(R.id.list);
        }
        if (progressBar == null) {
            progressBar = (ProgressBar) rootView.findViewById(R.id.progressbar);
        }
        if (toolbar == null) {
            toolbar = (RelativeLayout) rootView.findViewById(R.id.menu_items);
        }
        if (menuLayout == null) {
            menuLayout = (RelativeLayout) rootView.findViewById(R.id.menu_layout);
        }
        if (arrowImage == null) {
            arrowImage = (ImageView) rootView.findViewById(R.id.expand);
        }
        if (selectionBar == null) {
            selectionBar = (LinearLayout) rootView.findViewById(R.id.selection_bar);
        }
        if (secondActionButton == null) {
            secondActionButton = (Button) rootView.findViewById(R.id.second_action);
        }
        if (firstActionButton == null) {
            firstActionButton = (Button) rootView.findViewById(R.id.first_action);
        }
        if (uploadButton == null) {
            uploadButton = (Button) rootView.findViewById(R.id.upload_btn);
        }

        if (transferButton == null) {
            transferButton = (Button) rootView.findViewById(R.id.transferring_btn);
        }

        if (loadingLayout == null) {
            loadingLayout = (RelativeLayout) rootView.findViewById(R.id.loading);
            // Hidden once, when it is first found; the mode branches below may show it again.
            loadingLayout.setVisibility(View.GONE);
        }
        if (statusText == null) {
            statusText = (TextView) rootView.findViewById(R.id.status_text);
        }
        if (subtitleText == null) {
            subtitleText = (TextView) rootView.findViewById(R.id.subtitle);
            subtitleText.setText(R.string.my_files);
        }
        if (selectToggleButton == null) {
            selectToggleButton = (Button) rootView.findViewById(R.id.toggle_selection);
            selectToggleButton.setText(R.string.file_operate_label);
        }
        if (sortLabel == null) {
            sortLabel = (TextView) scrollView.header.findViewById(R.id.header_sort_label);
        }
        if (titleText == null) {
            titleText = (TextView) rootView.findViewById(R.id.header_back);
            titleText.setText(R.string.my_files);
        }
        if (getActivity() instanceof FolderActionListener) {
            folderListener = (FolderActionListener) getActivity();
        }
        if (getActivity() instanceof SlidingMenuContentActivity) {
            hostActivity = UiHelper.getInstance().getActivity();
        }

        // Root folder mode.
        if (mode == 500) {
            // At the root the loading layout is shown and a FolderUploadTask starts with
            // currentFolder, which is null at the root.
            loadingLayout.setVisibility(View.VISIBLE);
            FolderUploadTask task = new FolderUploadTask(mode, handler, currentFolder);
            ThreadPoolManager.getInstance().execute(task);
            // Sub folder mode.
        } else if (mode == 501) {
            uploadButton.setVisibility(View.VISIBLE);
            uploadButton.setBackgroundResource(R.drawable.ic_up);
            uploadButton.setText(R.string.Back);

            if (headerTitle != null) {
                titleText.setText(headerTitle);
            }

            if (currentFolder != null) {
                subtitleText
                        .setText(SolriniaApplication.getActivity().getString(R.string.file_path, currentFolder.getPath()));
            }

            // Test if need to get metadata online.
            boolean mayUpdateFlag = MyFilesFragment.shouldUpdate(currentFolder);
            // shouldUpdate is called before the null check, so it also runs with a null folder.
            // True starts an online metadata update, with a popup when the folder is still empty
            // and the SDK is enabled; false starts a local FolderUploadTask.
            if (currentFolder != null) {
                // Get network metadata.
                if (mayUpdateFlag) {
                    if (syncableIterator.size() == 0 && SolriniaApplication.sdkEnabled) {
                        MessagePopup.getInstance().showMessage(R.string.message_online_metadata);
                    }
                    Folder group = currentFolder;
                    try {
                        if (group instanceof Group) {
                            SolriniaApplication.fileSynchronizer.updateGroup((Group) group);
                        } else {
                            SolriniaApplication.fileSynchronizer.updateFolder(group);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    loadingLayout.setVisibility(View.VISIBLE);
                    FolderUploadTask task = new FolderUploadTask(mode, handler, currentFolder);
                    ThreadPoolManager.getInstance().execute(task);
                }
            }
            // Choose folder mode.
        } else if (mode == 502) {

            // In choosing mode the action bar is always shown and enabled, with create folder and
            // choose here labels. The Back button is hidden at the root.
            setActionsEnabled(true);

            selectionBar.setVisibility(View.VISIBLE);
            scrollView.hideHeaderPanels();
            secondActionButton.setText(R.string.create_folder);
            firstActionButton.setText(R.string.choose_here);

            subtitleText.setText(R.string.choose_location_title);
            selectToggleButton.setText(R.string.cancel);

            if (currentFolder == null) {
                uploadButton.setVisibility(View.GONE);
            } else {
                uploadButton.setVisibility(View.VISIBLE);
                uploadButton.setBackgroundResource(R.drawable.ic_up);
                uploadButton.setText(R.string.Back);
            }
        }

        secondActionButton.setOnClickListener(this);
        firstActionButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        transferButton.setOnClickListener(this);
        selectToggleButton.setOnClickListener(this);
        titleText.setOnClickListener(this);
        scrollView.setOverScrollListener(this);
        scrollView.setBackgroundColor(getResources().getColor(R.color.file_list_background_color));

        // Set return handler.
        SolriniaApplication.registerSyncHandler(handler);

        // The first page is loaded before the adapter is created, so the adapter starts with those
        // rows.
        loadFirstPage();

        // Register broadcast receiver for changing sorted orders.
        filter = new IntentFilter();
        // These six actions are the same strings used as sortOrder values.
        filter.addAction("sort_by_name_ascending");
        filter.addAction("sort_by_name_descending");
        filter.addAction("sort_by_time_ascending");
        filter.addAction("sort_by_time_descending");
        filter.addAction("sort_by_size_ascending");
        filter.addAction("sort_by_size_descending");
        BroadcastHelper.register(sortReceiver, filter);

        // Set adapter.
        adapter = new CommonListAdapter(getActivity());
        adapter.setData(items, this, thumbnails);
        adapter.setHandler(handler);
        // Read only after setData, so it refers to the adapter's flags for the current rows.
        checkedStates = adapter.getSelectedFlags();
        scrollView.setTrackedAdapter(adapter);

        scrollView.setOnItemClickListener(new MyFilesItemClickListener(this));
        scrollView.setOnItemLongClickListener(new MyFilesItemLongClickListener(this));

        setupClickListeners();
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Transfers and search take the sync handler while they are shown, so it is taken back
        // whenever this page shows again.
        if (!hidden) {
            SolriniaApplication.registerSyncHandler(handler);
        }
    }

    @Override
    public void onDestroy() {
        // Unregister broadcast receiver
        if (SolriniaApplication.syncCallback != null && SolriniaApplication.syncCallback.handler == handler) {
            SolriniaApplication.registerSyncHandler(null);
        }
        BroadcastHelper.unregister(sortReceiver);
        super.onDestroy();
    }

}
