/*
 * Lists the files the synchronizer is transferring and lets the user pause, resume or cancel one
 * file or all of them. reloadTransferItems walks the transferring iterator into three parallel
 * lists: rows, paths, and a null per row. It hands the rows and the null list to TransferAdapter.
 * Tapping a row or the options button builds a choice menu from a file's status. select turns the
 * chosen string id into a TransferControlTask run on the thread pool. The fragment's handler is
 * registered as the application's sync handler while the page is shown.
 */
package com.solrinia.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrinia.R;
import com.solrinia.Syncable;
import com.solrinia.SyncableIterator;
import com.solrinia.SolriniaApplication;
import com.solrinia.data.FileItem;
import com.solrinia.data.PageStacks;
import com.solrinia.filemenu.FragmentNavigator;
import com.solrinia.fsync.FSObject;
import com.solrinia.fsync.FileStatus;
import com.solrinia.listener.FullLifecycleListener;
import com.solrinia.listener.JsonResultListener;
import com.solrinia.task.TransferControlTask;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.ToastUtils;
import com.solrinia.view.ChoiceListener;
import com.solrinia.view.ChoicePopup;
import com.solrinia.view.OverScrollView;

import java.util.ArrayList;

public class TransferFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        FullLifecycleListener, ChoiceListener {

    private View rootView = null;
    OverScrollView overScrollView = null;

    TransferAdapter transferAdapter = null;

    private SlidingMenuContentActivity menuActivity = null;

    private JsonResultListener callback = null;

    private TextView titleText = null;
    TextView countText = null;

    /**
     * Paths of the listed transfers, in row order.
     */
    ArrayList items = null;
    /**
     * Holds the FileItem rows shown by the adapter, and is also the target list of the all-file
     * actions in select.
     */
    ArrayList menuItems = null;
    /**
     * One null per row, so its size matches the row count; onClick uses it to decide whether any
     * transfer is listed.
     */
    ArrayList queueItems = null;

    private ChoicePopup popupMenu = null;
    /**
     * The file the single-file options act on; set by buildMenuItems whenever it is given a file.
     */
    private FSObject selectedObject = null;

    private Button actionButton = null;
    private Button backButton = null;
    private Handler handler = new TransferHandler(this);

    /**
     * Each list is created once per fragment instance.
     */
    public TransferFragment() {
        if (items == null) {
            items = new ArrayList();
        }
        if (menuItems == null) {
            menuItems = new ArrayList();
        }
        if (queueItems == null) {
            queueItems = new ArrayList();
        }
    }

    /**
     * Null counts as zero.
     */
    private static int sizeOf(ArrayList items) {
        return items == null ? 0 : items.size();
    }

    /**
     * stack 100 with a file gives the single-file menu, and 101 with null gives the all-files
     * menu. Any other mix returns null, so no popup is shown. A downloading or uploading file gets
     * start now first, and a paused file gets continue first. Any other status returns null.
     * Entries are string resource ids, which select receives back.
     */
    private ArrayList buildMenuItems(int stack, FSObject item) {
        ArrayList menuItems = new ArrayList();
        if (item != null) {
            FileStatus status = (FileStatus) item.getStatus();
            // Set before the status checks, so it changes even when no menu is returned.
            selectedObject = item;
            if (stack == 100) {
                if (status.getCode().equals(Syncable.ObjectStatus.STATUS_DOWNLOADING)
                        || status.getCode().equals(Syncable.ObjectStatus.STATUS_UPLOADING)) {
                    menuItems.clear();
                    menuItems.add(R.string.transfer_start_now);
                    menuItems.add(R.string.transfer_pause);
                    menuItems.add(R.string.transfer_cancel);
                    return menuItems;
                } else if (status.getCode().equals(Syncable.ObjectStatus.STATUS_PAUSED)) {
                    menuItems.clear();
                    menuItems.add(R.string.transfer_continue);
                    menuItems.add(R.string.transfer_pause);
                    menuItems.add(R.string.transfer_cancel);
                    return menuItems;
                }
            }
        } else {
            if (stack == 101) {
                menuItems.clear();
                menuItems.add(R.string.transfer_cancel_all);
                menuItems.add(R.string.transfer_pause_all);
                menuItems.add(R.string.transfer_continue_all);
                menuItems.add(R.string.cancel);
                return menuItems;
            }
        }
        return null;
    }

    /**
     * Sets the count and the adapter the same way as the end of reloadTransferItems, but with
     * lists from the caller.
     */
    void updateTransferItems(ArrayList transferItems, ArrayList queue) {
        int count = sizeOf(transferItems);
        countText.setText(SolriniaApplication.getActivity().getString(
                R.string.transfer_count_files, count));
        transferAdapter.setData(transferItems, queue);
        transferAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the list from the transferring iterator and skips null entries. The paths, events
     * and items the handler keeps are rebuilt with it, so rows and options stay in step. Nothing
     * changes when the synchronizer or its iterator is null.
     */
    void reloadTransferItems() {
        if (SolriniaApplication.fileSynchronizer != null) {
            // Refills the menuItems instance itself, so the all-file actions in select see the
            // rebuilt rows.
            ArrayList transferItems = menuItems;
            SyncableIterator iterator = SolriniaApplication.fileSynchronizer.transferringIterator();
            if (iterator != null) {
                iterator.begin();
                transferItems.clear();
                items.clear();
                queueItems.clear();
                while (iterator.hasNext()) {
                    Syncable syncable = iterator.next();
                    if (syncable != null) {
                        transferItems.add(new FileItem(syncable));
                        items.add(((FSObject) syncable).getPath());
                        queueItems.add(null);
                    }
                }
                // Counted after null entries were skipped, so it matches the rows shown.
                int count = sizeOf(transferItems);
                countText.setText(SolriniaApplication.getActivity().getString(
                        R.string.transfer_count_files, count));
                transferAdapter.setData(transferItems, queueItems);
                transferAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onPullRefresh() {
    }

    @Override
    public final boolean onBackPressed() {
        // Pops the page below from stack 3000 and shows it in place of this fragment.
        BaseFragment stack = PageStacks.getInstance().popFragment(3000);
        if (stack instanceof MyFilesFragment) {
            MyFilesFragment fragment = (MyFilesFragment) stack;
            // A my-files page below is reset: its selection is cleared, its options are collapsed
            // and its items are reloaded.
            fragment.clearSelection();
            fragment.collapseOptions();
            fragment.reloadItems();
        }
        SolriniaApplication.registerSyncHandler((Handler) null);
        FragmentNavigator.getInstance().removeAndShowFragment(this.getActivity(), this, stack);
        return true;
    }

    @Override
    public final void onLoadMore() {
    }

    @Override
    public final void onScrollStart() {
    }

    @Override
    public final void onScrollIdle() {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.transfer_back_button) {
            onBackPressed();
        } else if (id == R.id.right_button) {
            // With three transfers listed, queueItems holds three nulls and the all-files menu
            // opens. With none, the toast reports no more items.
            if (menuItems != null && queueItems.size() > 0) {
                if (buildMenuItems(101, null) != null) {
                    // buildMenuItems runs again for the popup; with a null file both calls return
                    // the same four options.
                    this.popupMenu.showOptions(buildMenuItems(101, null));
                }
            } else {
                ToastUtils.showToast(R.string.transfer_nomore_items);
            }

        }
    }

    @Override
    public void select(int itemId) {
        TransferControlTask task = null;
        // All-file actions target the row list and single actions target selectedObject. Start now
        // and continue pass the same code to the task. So do pause and pause all, and cancel and
        // cancel all.
        switch (itemId) {
            // for menu
            case R.string.transfer_cancel_all:
                task = new TransferControlTask(handler, 2609);
                task.setTargets(menuItems);
                break;
            case R.string.transfer_pause_all:
                task = new TransferControlTask(handler, 2608);
                task.setTargets(menuItems);
                break;
            case R.string.transfer_continue_all:
                task = new TransferControlTask(handler, 2607);
                task.setTargets(menuItems);
                break;
            // single
            case R.string.transfer_start_now:
                task = new TransferControlTask(handler, 2607);
                task.setTarget(selectedObject);
                break;
            case R.string.transfer_continue:
                task = new TransferControlTask(handler, 2607);
                task.setTarget(selectedObject);
                break;
            case R.string.transfer_pause:
                task = new TransferControlTask(handler, 2608);
                task.setTarget(selectedObject);
                break;
            case R.string.transfer_cancel:
                task = new TransferControlTask(handler, 2609);
                task.setTarget(selectedObject);
                break;
            default:
                break;
        }
        // Ids outside both menus leave task null, so nothing is queued.
        if (task != null) {
            ThreadPoolManager.getInstance().execute(task);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.controlled_list, container, false);
        }

        // Registered on every view creation and cleared in onBackPressed or onDestroy.
        SolriniaApplication.registerSyncHandler(handler);

        // Requires the host to be a SlidingMenuContentActivity, or this cast throws
        // ClassCastException.
        menuActivity = (SlidingMenuContentActivity) getActivity();
        backButton = (Button) rootView.findViewById(R.id.transfer_back_button);
        actionButton = (Button) rootView.findViewById(R.id.right_button);
        backButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        callback = menuActivity;
        countText = (TextView) rootView.findViewById(R.id.headerBar_text);
        countText.setVisibility(View.VISIBLE);
        // Shows a count of zero until reloadTransferItems fills the list.
        countText.setText(SolriniaApplication.getActivity().getString(
                R.string.transfer_count_files, 0));
        titleText = (TextView) rootView.findViewById(R.id.header_stock_text);
        titleText.setText(R.string.home_menu_item_transfer);

        popupMenu = new ChoicePopup(this.getActivity());
        popupMenu.setSelectionListener(this);

        actionButton.setBackgroundResource(R.drawable.action_button_bg);
        actionButton.setText(R.string.transfer_options);
        RelativeLayout.LayoutParams actionParams = (RelativeLayout.LayoutParams) actionButton
                .getLayoutParams();
        // Sizes the options button at 48 by 61 dp, converted to pixels.
        actionParams.height = AppUtils.dpToPx(48.0F);
        actionParams.width = AppUtils.dpToPx(61.0F);
        actionButton.setLayoutParams(actionParams);

        if (overScrollView == null) {
            overScrollView = (OverScrollView) rootView.findViewById(R.id.transfer_page_scroll_view);
        }
        overScrollView.setOverScrollListener(this);
        overScrollView.setBackgroundColor(getResources().getColor(R.color.home_scrollframe_bg_color));
        overScrollView.requestFocus();

        // Header panels are hidden, in line with onPullRefresh doing nothing.
        overScrollView.hideHeaderPanels();
        transferAdapter = new TransferAdapter(this, this.getActivity().getApplicationContext());
        overScrollView.setTrackedAdapter(transferAdapter);
        overScrollView.setOnItemClickListener(this);
        // Must come after transferAdapter and countText are assigned, since it writes to both.
        reloadTransferItems();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Clears only while the registered callback still holds this fragment's handler, so
        // another page's registration is left in place.
        if (SolriniaApplication.syncCallback != null && SolriniaApplication.syncCallback.handler == handler) {
            SolriniaApplication.registerSyncHandler((Handler) null);
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long itemId) {
        // The row id, not the position, indexes the row list; ids at or past its size are ignored.
        int index = (int) itemId;
        view.setSelected(true);
        if (menuItems != null && index < menuItems.size()) {
            FileItem item = (FileItem) menuItems.get(index);
            FSObject target = (FSObject) item.getSyncable();
            // Only transferring or paused files open a popup; any other tap just marks the row
            // selected.
            if (buildMenuItems(100, target) != null) {
                this.popupMenu.showOptions(buildMenuItems(100, target));
            }
        }
    }
    
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

}
