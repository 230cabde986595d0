/*
 * Lets the user browse local storage and pick files or a folder, in one of three modes held in
 * mode. In 626 the checked files go to an UploadTask for folderPath. In 627 a confirmation dialog
 * names folderPath and currentPath. In 628 a DownloadTask targets currentPath for the item found
 * at folderPath. currentPath is the folder shown, and the value "storages" means the list of
 * mounted roots in rootItems. loadFolder either shows those roots directly or runs a
 * FileChooserTask on the thread pool that reports to handler, and refreshList then pushes
 * displayedItems and selectedItems to the adapter. setMode must be called before onCreateView,
 * because the bars and buttons it wires depend on mode.
 */
package com.solrinia.ui;

import android.content.BroadcastReceiver;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solrinia.R;
import com.solrinia.Syncable;
import com.solrinia.adapter.FileListAdapter;
import com.solrinia.data.FileItem;
import com.solrinia.data.PageStacks;
import com.solrinia.data.UserConfig;
import com.solrinia.filemenu.DialogHelper;
import com.solrinia.filemenu.FragmentNavigator;
import com.solrinia.filemenu.StorageHelper;
import com.solrinia.listener.JsonResultListener;
import com.solrinia.task.DownloadTask;
import com.solrinia.task.FileChooserTask;
import com.solrinia.task.UploadTask;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.ToastUtils;
import com.solrinia.utils.ViewUtils;
import com.solrinia.view.MessagePopup;
import com.solrinia.view.OverScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class FileChooserFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener {
    OverScrollView listView;
    /**
     * The folder being shown. clearState sets it to null, and onCreateView then restores it from
     * the saved local path.
     */
    String currentPath;
    /**
     * Reassigned, not only filled: loadFolder may swap in a clone of rootItems, and refreshList
     * may swap in a folders-only list.
     */
    ArrayList displayedItems = new ArrayList();
    /**
     * Holds picks from one folder only. loadFolder drops them when the first pick's parent differs
     * from the new currentPath.
     */
    private ArrayList selectedItems = new ArrayList();
    private ArrayList rootItems = new ArrayList();
    /**
     * Maps a folder path to the list position clicked in it when a subfolder was entered, so the
     * list can return there later.
     */
    private HashMap scrollPositions = new HashMap();
    private JsonResultListener callbacks = null;
    private BaseActivity activity;
    private TextView titleView;
    private TextView backButton;
    private TextView upButton;
    private TextView pathView;
    private TextView pathLabel;
    private View loadingView;
    private View rootView;
    private View topBar;
    private View bottomBar;
    private FileListAdapter adapter;
    private View newFolderButton;
    private View operationButton;
    private View confirmButton;
    /**
     * Defaults to 626, the upload file-picking layout.
     */
    private int mode = 626;
    /**
     * Set from the key_folder_path argument or setFolderPath, and shown by updatePathLabel.
     */
    String folderPath = "/";
    private int sourceFragment = 0;
    private View confirmActionButton;
    /**
     * Starts at 0 (idle), so an initial setLoadState(0) changes nothing.
     */
    private int loadState;
    private Handler handler = new FileChooserHandler(this);
    private BroadcastReceiver storageReceiver = new FileChooserReceiver(this);

    /**
     * The checkbox tag must hold the FileItem. The contains check keeps duplicates out, and the
     * list is recreated if clearState nulled it.
     */
    private void updateSelection(CheckBox cb) {
        FileItem item = (FileItem) cb.getTag();
        if (selectedItems == null) {
            selectedItems = new ArrayList();
        }
        if (cb.isChecked()) {
            if (!selectedItems.contains(item)) {
                selectedItems.add(item);
            }
        } else {
            selectedItems.remove(item);
        }
    }

    /**
     * States are 0 idle, 1 loading and 2 no media. Nothing happens when the state is unchanged, so
     * repeated calls with 2 show the "NO MEDIA" toast only once.
     */
    private void setLoadState(int state) {
        if (loadState != state) {
            loadState = state;
            switch (state) {
            case 0:
                loadingView.setVisibility(View.GONE);
                break;
            case 1:
                loadingView.setVisibility(View.VISIBLE);
                break;
            case 2:
                loadingView.setVisibility(View.GONE);
                ToastUtils.showToast("NO MEDIA");
                break;
            }
        }
    }

    /**
     * Static access to setLoadState(0) for other classes in this package.
     */
    static void hideLoading(FileChooserFragment fragment) {
        fragment.setLoadState(0);
    }

    final void loadFolder() {
        // "storages" stands for the list of mounted storage roots
        if (!AppUtils.fileExists(currentPath))
            currentPath = "storages";
        // With one mounted root the roots list is skipped, and the external storage path is shown
        // directly instead.
        if (currentPath.equals("storages") && rootItems.size() == 1) {
            currentPath = StorageHelper.getExternalStoragePath();
        }
        displayedItems.clear();
        // Picks survive only when reloading their own folder. If reading the first pick's parent
        // throws, the error is printed and the picks are kept.
        if (selectedItems != null && !selectedItems.isEmpty()) {
            try {
                FileItem item = (FileItem) selectedItems.get(0);
                if (!currentPath.equals(item.getLocalFile().getParent())) {
                    selectedItems.clear();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With no storage mounted, state 2 shows the toast. "storages" shows the roots at once.
        // Any other path starts a background listing with the spinner on, and refreshList then
        // runs on the just-cleared list.
        if (!BaseActivity.isExternalStorageMounted()) {
            setLoadState(2);
        } else if (currentPath.equals("storages")) {
            setLoadState(0);
            // A copy is needed because refreshList may clear displayedItems in place, which would
            // otherwise empty rootItems.
            displayedItems = (ArrayList) rootItems.clone();
        } else {
            FileChooserTask task = new FileChooserTask(handler, currentPath);
            ThreadPoolManager.getInstance().execute(task);
            setLoadState(1);
        }
        refreshList();
    }

    final void refreshList() {
        // The folder-choosing modes 627 and 628 list only directories and give the adapter the
        // selectable flag.
        if (mode == 627 || mode == 628) {
            if (displayedItems != null && displayedItems.size() != 0) {
                ArrayList folders = new ArrayList();
                Iterator iterator = displayedItems.iterator();
                while (iterator.hasNext()) {
                    FileItem item = (FileItem) iterator.next();
                    if (item.getLocalFile().isDirectory()) {
                        folders.add(item);
                    }
                }
                displayedItems.clear();
                displayedItems = folders;
            }
            adapter.setDataWithSelectable(displayedItems, selectedItems, Boolean.valueOf(true));
        } else {
            adapter.setData(displayedItems, selectedItems);
        }
        pathView.setText(currentPath);
        adapter.notifyDataSetChanged();
        handler.sendEmptyMessage(0);
        if (isInSubfolder()) {
            upButton.setVisibility(View.VISIBLE);
        } else {
            // The button keeps its space in the bar at the top level.
            upButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A path with no stored entry unboxes null and throws, which the catch turns into 0. The
     * result is clamped to the list. Example: a saved 12 with 5 items gives 4, and an empty list
     * gives -1, which becomes 0.
     */
    final int getSavedPosition() {
        int position;
        try {
            if (scrollPositions == null || scrollPositions.isEmpty()) {
                position = 0;
            } else {
                position = (Integer) scrollPositions.get(currentPath);
            }
        } catch (Exception e) {
            position = 0;
        }
        if (displayedItems != null) {
            if (position >= displayedItems.size()) {
                position = displayedItems.size() - 1;
            }
        } else {
            position = 0;
        }
        return position >= 0 ? position : 0;
    }

    static void scrollToSavedPosition(FileChooserFragment fragment) {
        int position = fragment.getSavedPosition();
        if (fragment.listView != null) {
            fragment.listView.setSelection(position);
        }
    }

    /**
     * With one storage root, any path other than that root counts as a subfolder. With several
     * roots, any path other than the storage list or the parent of the external storage path
     * counts. Any exception,
     * such as a null currentPath, reports false.
     */
    private boolean isInSubfolder() {
        boolean inSubfolder = false;
        try {
            if (rootItems.size() == 1) {
                if (!currentPath.equals(StorageHelper.getExternalStoragePath())) {
                    inSubfolder = true;
                }
            } else {
                if (!"storages".equals(currentPath)
                        && !AppUtils.getParentPath(StorageHelper.getExternalStoragePath()).equals(currentPath)) {
                    inSubfolder = true;
                }
            }
        } catch (Exception e) {
        }
        return inSubfolder;
    }

    /**
     * Only an existing path is stored. onCreateView reads it back as the starting folder when
     * currentPath is empty.
     */
    final void saveLocalPath() {
        if (AppUtils.fileExists(currentPath)) {
            UserConfig.getInstance().putString("key_local_path", currentPath);
        }
    }

    /**
     * Nulls the collections and the path. onCreateView, and updateSelection for the selection
     * list, recreate them before use.
     */
    private void clearState() {
        if (scrollPositions != null) {
            scrollPositions.clear();
            scrollPositions = null;
        }
        if (selectedItems != null) {
            selectedItems.clear();
            selectedItems = null;
        }
        currentPath = null;
        sourceFragment = -1;
        MessagePopup.getInstance().hide();
    }

    /**
     * A MyFilesFragment below this one on stack 3000 is reloaded first. Then that entry is popped
     * and shown in place of this fragment.
     */
    final void dismissFragment() {
        if (PageStacks.getInstance().peekFragment(3000) instanceof MyFilesFragment) {
            ((MyFilesFragment) PageStacks.getInstance().peekFragment(3000)).reloadItems();
        }
        FragmentNavigator.getInstance();
        FragmentNavigator.removeAndShowFragment(getActivity(), this, PageStacks.getInstance().popFragment(3000));
    }

    public final void setMode(int m) {
        mode = m;
    }

    /**
     * Each key is read in its own try, so a bad key_folder_path does not prevent reading
     * key_from_fragment. A null path keeps the current folderPath.
     */
    public final void applyArguments(JSONObject params) {
        if (params != null) {
            try {
                String path = params.getString("key_folder_path");
                if (path != null) {
                    folderPath = path;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                sourceFragment = params.getIntValue("key_from_fragment");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void setFolderPath(String p) {
        folderPath = p;
    }

    /**
     * The label is looked up lazily from rootView, so this needs onCreateView to have run.
     */
    public final void updatePathLabel() {
        if (pathLabel == null) {
            pathLabel = (TextView) rootView.findViewById(R.id.path_name);
        }
        pathLabel.setText(folderPath);
    }

    @Override
    public final boolean onBackPressed() {
        boolean handled = true;
        // When detached, false lets the host handle back. At the top level the chooser is
        // dismissed. Otherwise it moves up one folder.
        if (!isAdded()) {
            handled = false;
        } else {
            if (!isInSubfolder()) {
                dismissFragment();
                clearState();
            } else {
                if (scrollPositions != null && !scrollPositions.isEmpty()) {
                    // Only the entry for the folder being left is forgotten, so the parent's saved
                    // position stays available to getSavedPosition.
                    scrollPositions.remove(currentPath);
                }
                currentPath = AppUtils.getParentPath(currentPath);
                loadFolder();
            }
        }
        return handled;
    }

    @Override
    public void onCheckedChanged(CompoundButton btn, boolean isChecked) {
        if (btn instanceof CheckBox) {
            try {
                // Errors while updating the selection from a checkbox are swallowed.
                updateSelection((CheckBox) btn);
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == upButton) {
            onBackPressed();
        } else if (v == backButton) {
            dismissFragment();
            clearState();
        } else if (v == newFolderButton) {
            // Opens a MyFilesFragment set up with 502 on stack 3003 and hides this fragment rather
            // than removing it.
            MyFilesFragment f = new MyFilesFragment();
            f.setup(502, null, null, null);
            PageStacks.getInstance().pushFragment(f, 3003);
            FragmentNavigator.getInstance();
            FragmentNavigator.hideAndAddFragment(getActivity(), R.id.content_frame, this, f);
        } else if (v == confirmButton) {
            // An empty selection gets a toast in every mode, but only mode 626 acts on a non-empty
            // one.
            if (selectedItems == null || selectedItems.isEmpty()) {
                ToastUtils.showToast(R.string.solrinia_chooser_choose_empty);
            } else if (mode == 626) {
                MessagePopup.getInstance().showMessage(R.string.solrinia_upload_file_prepare);
                saveLocalPath();
                // The task gets a copy because clearState clears and nulls selectedItems
                // immediately afterwards.
                UploadTask task = new UploadTask(folderPath, (ArrayList) selectedItems.clone());
                ThreadPoolManager.getInstance().execute(task);
                dismissFragment();
                clearState();
            }
        } else if (v == confirmActionButton) {
            if (mode == 627) {
                boolean isRoot;
                // A null root list, a storage root itself, or any top-level path shows a toast
                // instead of the confirmation dialog.
                if (rootItems == null || AppUtils.containsItem(rootItems, new FileItem(currentPath)).booleanValue()
                        || !(isInSubfolder())) {
                    isRoot = true;
                } else {
                    isRoot = false;
                }
                if (isRoot) {
                    ToastUtils.showToast(R.string.solrinia_storage_move_empty);
                } else {
                    DialogHelper.createDialog(R.string.solrinia_confirm_move_title, getString(R.string.solrinia_confirm_move,
                            AppUtils.getFileName(folderPath), AppUtils.getFileName(currentPath)), R.string.solrinia_confirm_move_ok,
                            R.string.solrinia__cancel, new FileChooserConfirmListener(this));
                }
            } else if (mode == 628) {
                // Any failure finding folderPath drops the task, so nothing runs and the chooser
                // stays open.
                DownloadTask task = new DownloadTask(currentPath, false);
                try {
                    Syncable file = AppUtils.findSyncable(folderPath);
                    FileItem item = new FileItem(file);
                    task.setSyncWrapper(item);
                } catch (Exception e) {
                    e.printStackTrace();
                    task = null;
                }
                if (task != null) {
                    saveLocalPath();
                    ThreadPoolManager.getInstance().execute(task);
                    dismissFragment();
                }
            }
        } else if (v == operationButton) {
            // Passes handler and currentPath to the dialog helper, with create_offline as its
            // label.
            DialogHelper.showDialog(handler, currentPath, null, R.string.create_offline);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built once. On later calls it is detached from its old parent before
        // being returned again.
        if (rootView == null) {
            activity = (BaseActivity) getActivity();
            rootView = inflater.inflate(R.layout.fragment_local_chooser, container, false);
            callbacks = (JsonResultListener) getActivity();
            loadingView = rootView.findViewById(R.id.progressBar);
            listView = (OverScrollView) rootView.findViewById(R.id.chooser_file_list);
            adapter = new FileListAdapter(this, listView);
            listView.setTrackedAdapter(adapter);
            listView.setOnItemClickListener(this);
            listView.hideHeaderPanels();
            backButton = (TextView) rootView.findViewById(R.id.btn_back);
            upButton = (TextView) rootView.findViewById(R.id.btn_action);
            titleView = (TextView) rootView.findViewById(R.id.text_empty);
            pathView = (TextView) rootView.findViewById(R.id.path_action);
            topBar = rootView.findViewById(R.id.top_bar);
            bottomBar = rootView.findViewById(R.id.bottom_bar);
        } else {
            ViewUtils.removeFromParent(rootView);
        }
        if (rootItems == null) {
            rootItems = new ArrayList();
        }
        // Rebuilt on every creation from the mounts currently reported.
        rootItems.clear();
        List mounts = StorageHelper.getMountedStorages();
        boolean validExternalStorage = false;
        if (mounts != null && mounts.size() != 0) {
            // The starting folder is the last saved local path. In mode 628 with none saved, it is
            // the Download folder of external storage.
            if (AppUtils.isEmpty(currentPath)) {
                currentPath = UserConfig.getInstance().getString("key_local_path", null);
                if (AppUtils.isEmpty(currentPath) && mode == 628) {
                    currentPath = Environment.getExternalStorageDirectory().getPath() + "/Download";
                }
            }
            String externalStorage = StorageHelper.getExternalStoragePath();
            for (String s : (List<String>) mounts) {
                if (!AppUtils.isEmpty(s)) {
                    FileItem item = new FileItem(s);
                    // Environment.isExternalStorageEmulated needs HONEYCOMB. An emulated primary
                    // storage is labelled as internal.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Environment.isExternalStorageEmulated() && s.equals(externalStorage)) {
                        item.setDisplayName(getString(R.string.solrinia_sd_internal));
                    }
                    rootItems.add(item);
                }
            }
            // True whenever the mount list is non-empty, even if every entry was empty and
            // skipped.
            validExternalStorage = true;
        }
        if (!validExternalStorage) {
            ToastUtils.showToast(R.string.solrinia_no_sd);
        }
        // Buttons and listeners are wired only for the current mode's bar: 626 gets new-folder and
        // OK, while 627 and 628 get the two bottom buttons.
        if (mode == 626) {
            topBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.INVISIBLE);
            newFolderButton = rootView.findViewById(R.id.btn_new_folder);
            newFolderButton.setOnClickListener(this);
            pathLabel = (TextView) rootView.findViewById(R.id.path_name);
            confirmButton = rootView.findViewById(R.id.btn_ok);
            confirmButton.setOnClickListener(this);
        } else if (mode == 627 || mode == 628) {
            topBar.setVisibility(View.INVISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            operationButton = rootView.findViewById(R.id.btn_move_here);
            operationButton.setOnClickListener(this);
            confirmActionButton = rootView.findViewById(R.id.btn_confirm_action);
            confirmActionButton.setOnClickListener(this);
        }
        updatePathLabel();
        upButton.setVisibility(View.VISIBLE);
        upButton.setBackgroundResource(R.drawable.menu_icon_selector);
        backButton.setText(R.string.solrinia__cancel);
        backButton.setOnClickListener(this);
        upButton.setOnClickListener(this);
        titleView.setText(R.string.solrinia_chooser_select);
        // Recreates the collections that clearState may have nulled.
        if (displayedItems == null) {
            displayedItems = new ArrayList();
        }
        if (selectedItems == null) {
            selectedItems = new ArrayList();
        }
        if (scrollPositions == null) {
            scrollPositions = new HashMap();
        }
        loadFolder();
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view.getTag() != null) {
            try {
                // The row id is used as the index into displayedItems. A row without a tag is
                // ignored.
                FileItem item = (FileItem) displayedItems.get((int) id);
                if (!item.getLocalFile().isDirectory()) {
                    // A file click toggles its checkbox by hand and updates the selection to
                    // match.
                    CheckBox cb = (CheckBox) view.findViewById(R.id.item_checkbox);
                    cb.setChecked(!cb.isChecked());
                    updateSelection(cb);
                } else {
                    // Stored under the folder being left, so coming back up can restore this row.
                    scrollPositions.put(currentPath, position);
                    currentPath = item.getLocalFile().getPath();
                    loadFolder();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
