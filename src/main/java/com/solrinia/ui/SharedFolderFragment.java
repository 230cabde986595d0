/*
 * Lists the shared folder groups from the file synchronizer in pages of 20 and lets the user open
 * them, re-sort them and exit the app. onCreateView takes the synchronizer's group iterator, loads
 * the first batch and wires the adapter, the pull-to-refresh and load-more callbacks, item clicks,
 * and a broadcast receiver for six sort actions. reloadFolders swaps in an iterator built from
 * sortOrder and restarts from the first batch, while onLoadMore keeps reading the current one.
 * Opening a folder is passed to the sliding-menu activity as folder action 501.
 */
package com.solrinia.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrinia.R;
import com.solrinia.SyncableIterator;
import com.solrinia.SolriniaApplication;
import com.solrinia.adapter.CommonListAdapter;
import com.solrinia.data.FileItem;
import com.solrinia.db.DatabaseManager;
import com.solrinia.filemenu.BroadcastHelper;
import com.solrinia.filemenu.UiHelper;
import com.solrinia.fsync.Folder;
import com.solrinia.listener.LifecycleListener;
import com.solrinia.service.SolriniaService;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.utils.ToastUtils;
import com.solrinia.view.OverScrollView;
import com.solrinia.view.OptionsPopup;

import java.util.ArrayList;

public class SharedFolderFragment extends BaseFragment implements
        View.OnClickListener, LifecycleListener {
    private OverScrollView listView = null;
    /**
     * FileItem wrappers for the iterator's folders, shared with the adapter and refilled in place.
     */
    ArrayList folders = null;
    private View rootView = null;
    private SyncableIterator folderIterator = null;
    OptionsPopup viewHelper = null;
    private RelativeLayout emptyLayout = null;
    private TextView titleText = null;
    private Button menuButton = null;
    TextView sortLabel = null;
    /**
     * One of the six sort action names registered below; sort_by_name_ascending by default.
     */
    String sortOrder = null;
    private CommonListAdapter adapter = null;
    SlidingMenuContentActivity menuActivity = null;
    int sortLabelRes = 0;
    /**
     * Time of the last back press that showed the exit toast; 0 until then.
     */
    private long lastBackPressTime = 0;
    private IntentFilter sortFilter = null;
    Handler handler = new SharedFolderHandler(this);
    private BroadcastReceiver sortReceiver = new SharedFolderSortReceiver(this);

    public SharedFolderFragment() {
        folders = new ArrayList();
        sortOrder = "sort_by_name_ascending";
    }

    static void openFolder(SharedFolderFragment fragment, Folder folder) {
        // menuActivity is set only when the host is a SlidingMenuContentActivity, so this needs
        // such a host.
        fragment.menuActivity.onFolderAction(501, folder, fragment, null);
    }

    private void loadNextBatch() {
        if (folderIterator == null)
            return;
        // begin() restarts the iterator before the list is cleared, so this yields the first page
        // of up to 20 items, or fewer if the iterator runs out.
        folderIterator.begin();
        folders.clear();
        for (int batchCount = 0; batchCount < 20; batchCount++) {
            if (folderIterator.hasNext())
                folders.add(new FileItem(folderIterator.next()));
        }
        // Only the empty view is updated, not the adapter, so this can run in onCreateView before
        // the adapter exists. Other callers follow it with refreshList.
        updateEmptyState();
    }

    private void refreshList() {
        updateEmptyState();
        adapter.setData(folders, this, null);
        // Ends any header refresh and re-enables footer loading once the data has changed.
        adapter.notifyDataSetChanged();
        listView.releaseHeaderAndScroll();
        listView.resumeFooterScroll();
    }

    private void updateEmptyState() {
        if (folders.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the list's place in the layout while the empty message shows.
            listView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onPullRefresh() {
        listView.setHeaderRefreshing();
        if (folderIterator != null) {
            // reloadFolders ends the header refresh through refreshList.
            reloadFolders();
        }
    }

    @Override
    public final boolean onBackPressed() {
        if (menuActivity != null) {
            // If the menu is open, back closes it after 50 ms. Otherwise two presses within 2000 ms
            // exit.
            if (menuActivity.applyOrientation().isMenuShowing())
                handler.postDelayed(new SharedFolderShowContentIfReadyRunnable(this),
                        50);
            else {
                long now = System.currentTimeMillis();
                if (now - lastBackPressTime>2000) {
                    // 初始化时间
                    lastBackPressTime = now;
                    // 提示用户
                    ToastUtils.showToast( R.string.press_back_again_to_exit);
                } else {//第二次连续按退出
                    // Exit tears down the pool, database, service and sync callback before
                    // finishing and ending the process.
                    ThreadPoolManager.getInstance().shutdown();

                    Intent intent = new Intent(getActivity(), SolriniaService.class);
                    DatabaseManager.getInstance().close();
                    getActivity().stopService(intent);

                    if (SolriniaApplication.syncCallback != null) {
                        SolriniaApplication.fileSynchronizer.removeCallback(SolriniaApplication.syncCallback);
                    }
                    getActivity().finish();
                    System.exit(0);
                }
            }
        }

        // Back is reported handled in every case, including when there is no menu activity.
        return true;
    }

    @Override
    public final void onLoadMore() {
        if (folderIterator == null)
            return;
        // Continues from the iterator's current position, appending up to 20 more; the list is
        // refreshed after each added item.
        for (int batchCount = 0; batchCount < 20; batchCount++) {
            if (folderIterator.hasNext()) {
                folders.add(new FileItem(folderIterator.next()));
                refreshList();
            }
        }
    }

    @Override
    public final void onScrollStart() {

    }

    @Override
    public final void onScrollIdle() {

    }

    @Override
    public final int getPageCount() {
        return listView.getPageCount();
    }

    protected final void reloadFolders() {
        UiHelper.getInstance();
        String sortOn = sortOrder;

        SyncableIterator iterator = folderIterator;
        // The sort order picks the iterator; loadNextBatch then reads it from the beginning.
        folderIterator = UiHelper.createGroupIterator(sortOn);
        this.loadNextBatch();
        refreshList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_menu:
            // The menu toggle is posted 50 ms later, as in onBackPressed.
            if (menuActivity.applyOrientation() != null)
                if (menuActivity.applyOrientation().isMenuShowing())
                    handler.postDelayed(new SharedFolderShowContentIfReadyRunnable(this),
                            50);
                else
                    handler.postDelayed(new SharedFolderShowMenuIfReadyRunnable(this),
                            50);
            break;
        default:
            break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.my_files_file_list, null, false);
        }
        if (listView == null) {
            listView = (OverScrollView) rootView.findViewById(R.id.listView);
        }
        if (menuButton == null) {
            menuButton = (Button) rootView.findViewById(R.id.btn_menu);
        }
        if (sortLabel == null) {
            // sortLabel lives in the list header, so listView must be found first.
            sortLabel = (TextView) listView.header.findViewById(R.id.header_sort_label);
        }
        if (titleText == null) {
            titleText = (TextView) rootView.findViewById(R.id.title_text);
            titleText.setText(R.string.share_folder_title);
        }
        if (getActivity() instanceof SlidingMenuContentActivity) {
            menuActivity = UiHelper.getInstance().getActivity();
        }
        if (emptyLayout == null) {
            emptyLayout = (RelativeLayout) rootView.findViewById(R.id.empty_message_layout);
        }

        // The synchronizer's own group iterator, not the one reloadFolders builds from sortOrder,
        // replaces any earlier one on every onCreateView.
        folderIterator = SolriniaApplication.fileSynchronizer.groupIterator();

        menuButton.setOnClickListener(this);
        listView.setOverScrollListener(this);
        listView.setBackgroundColor(getResources().getColor(
                R.color.title_bk_color));

        // Runs before the adapter is built; loadNextBatch does not touch it.
        loadNextBatch();

        // The action names are the same strings as the sortOrder values, including the default.
        sortFilter = new IntentFilter();
        sortFilter.addAction("sort_by_name_ascending");
        sortFilter.addAction("sort_by_name_descending");
        sortFilter.addAction("sort_by_time_ascending");
        sortFilter.addAction("sort_by_time_descending");
        sortFilter.addAction("sort_by_size_ascending");
        sortFilter.addAction("sort_by_size_descending");
        BroadcastHelper.register(sortReceiver, sortFilter);

        // 创建适配器
        adapter = new CommonListAdapter(getActivity());

        adapter.setData(folders, this, null);
        listView.setTrackedAdapter(adapter);

        listView.setOnItemClickListener(new SharedFolderItemClickListener(this));
        listView.setOnItemLongClickListener(new SharedFolderItemLongClickListener(this));
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in onCreateView.
        BroadcastHelper.unregister(sortReceiver);
        super.onDestroy();
    }
}
