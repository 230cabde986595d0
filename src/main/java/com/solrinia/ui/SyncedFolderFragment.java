/*
 * Shows the synced folders as a paged list in an over-scroll view, with an empty-state layout when
 * there are none. Folders come from a synchronizer iterator twenty at a time. onCreateView and
 * reloadFolder fill the first page, onLoadMore appends more, and refreshList pushes the shared
 * list into the adapter. reloadFolder builds a new iterator for the current sortOrder. A receiver
 * for six sort actions is registered in onCreateView and unregistered in onDestroy. The menu
 * button and back key toggle the sliding menu, and two quick back presses close the app.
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
import com.solrinia.view.OptionsPopup;
import com.solrinia.view.OverScrollView;

import java.util.ArrayList;

public class SyncedFolderFragment extends BaseFragment implements View.OnClickListener, LifecycleListener {

    private OverScrollView scrollView = null;
    /**
     * Shared with the adapter through setData; holds FileItem wrappers in iterator order.
     */
    ArrayList folderItems = null;
    private View rootView = null;

    private SyncableIterator syncIterator = null;
    OptionsPopup footerView = null;
    private TextView emptyText = null;

    private Button menuButton = null;
    TextView headerText = null;
    /**
     * Sort key passed to UiHelper.createSyncFolderIterator; it has the same form as the action
     * names added to sortFilter.
     */
    String sortOrder = null;
    private CommonListAdapter adapter = null;
    SlidingMenuContentActivity menuActivity = null;

    private RelativeLayout emptyLayout = null;

    int sortLabelRes = 0;

    /**
     * Starts at zero, so the first back press always just shows the exit toast.
     */
    private long lastBackPressTime = 0;
    private IntentFilter sortFilter = null;
    Handler handler = new SyncedFolderHandler(this);

    private BroadcastReceiver sortReceiver = new SortOrderReceiver(handler);

    public SyncedFolderFragment() {
        folderItems = new ArrayList();
        sortOrder = "sort_by_name_ascending";
    }

    void openFolder(Folder folder) {
        menuActivity.onFolderAction(501, folder, this, null);
    }

    /**
     * Calls begin on the iterator and clears the list, so calling it again replaces the list
     * instead of adding to it. With 45 folders it yields rows 1 to 20, and later onLoadMore calls
     * add 20 and then 5. It only fills the list: the adapter is updated by refreshList, or in
     * onCreateView by the later setData.
     */
    private void loadFirstPage() {
        if (syncIterator != null) {
            this.syncIterator.begin();
            folderItems.clear();
            // load at most one page of 20 folders
            for (int i = 0; i < 20; i++) {
                if (this.syncIterator.hasNext()) {
                    folderItems.add(new FileItem(this.syncIterator.next()));
                }

            }
        }
        // Runs even with a null iterator, so the empty layout shows when nothing was loaded.
        updateEmptyView();
    }

    /**
     * Swaps in an iterator built for the current sortOrder, then reloads page one and hands it to
     * the adapter.
     */
    final void reloadFolder() {
        UiHelper.getInstance();

    	SyncableIterator tmpIterator = syncIterator;
    	syncIterator = UiHelper.createSyncFolderIterator(sortOrder);
    	loadFirstPage();  
    	
        refreshList();
    }

    /**
     * Besides updating the adapter, it releases the pull-to-refresh header and resumes footer
     * scrolling on the over-scroll view.
     */
    private void refreshList() {
        updateEmptyView();

        adapter.setData(folderItems, this, null);
        adapter.notifyDataSetChanged();
        scrollView.releaseHeaderAndScroll();
        scrollView.resumeFooterScroll();
    }

    /**
     * The scroll view goes INVISIBLE rather than GONE, so it keeps its place in the layout while
     * the empty view shows.
     */
    private void updateEmptyView() {
        if (folderItems.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onPullRefresh() {
        // With a null iterator nothing reaches refreshList, so releaseHeaderAndScroll is not
        // called here.
        scrollView.setHeaderRefreshing();
        if (syncIterator != null)
            reloadFolder();
    }

    @Override
    public final boolean onBackPressed() {
        // Without a sliding-menu activity the back key is consumed and nothing else happens.
        if (menuActivity != null) {
            if (menuActivity.applyOrientation().isMenuShowing()) {
                // An open menu is closed after 50 ms instead of the press counting toward exit.
                handler.postDelayed(new SyncedFolderShowContentRunnable(this), 50);
            } else {
                // exit only when back is pressed twice within two seconds
                long currentTime = System.currentTimeMillis();
                // Presses at 0 and 1500 ms exit. Presses at 0 and 2500 ms only show the toast
                // again and restart the window. A gap of exactly 2000 ms still exits.
                if ((currentTime - lastBackPressTime) > 2000) {
                    lastBackPressTime = currentTime;
                    ToastUtils.showToast(R.string.press_again_exit);
                } else {
                    // Stops the thread pool, closes the database, stops the service and detaches
                    // the sync callback before finishing the activity and ending the process.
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
        return true;
    }

    @Override
    public final void onLoadMore() {
		// Continues from where the iterator stopped; once it is exhausted, further calls add
		// nothing.
		if (syncIterator != null) {
			// append the next page of 20 folders
			for (int i = 0; i < 20; i++) {
				if (this.syncIterator.hasNext()) {
					folderItems.add(new FileItem(this.syncIterator.next()));
					 refreshList();
				}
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
        return this.scrollView.getPageCount();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // Open menu means show the content, closed means show the menu, each posted through the
        // handler 50 ms later.
        case R.id.photo_menu_button:
            if (menuActivity.applyOrientation() != null) {
                if (menuActivity.applyOrientation().isMenuShowing()) {
                    handler.postDelayed(new SyncedFolderShowContentTask(this),
                            50);
                } else {
                    handler.postDelayed(new SyncedFolderShowMenuTask(this),
                            50);
                }
            }
            break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Views are cached in fields and looked up only once, so a later onCreateView reuses them.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.home_page, null, false);
        }
        if (this.scrollView == null) {
            this.scrollView = (OverScrollView) rootView
                    .findViewById(R.id.home_page_scroll_view);
        }
        if (this.menuButton == null) {
            this.menuButton = (Button) rootView
                    .findViewById(R.id.photo_menu_button);
        }
        if (headerText == null) {
            // The header text is inside the scroll view's header, so scrollView must be found
            // first.
            headerText = (TextView) this.scrollView.header
                    .findViewById(R.id.list_header_text);
        }
        if (emptyLayout == null) {
            emptyLayout = (RelativeLayout) rootView
                    .findViewById(R.id.empy_view_layout);
        }
        if (emptyText == null) {
            emptyText = (TextView) rootView.findViewById(R.id.header_stock_text);
            emptyText.setText(R.string.synced_folder_empty);
        }

        // For any other host menuActivity stays null, and onBackPressed then only consumes the
        // key.
        if (getActivity() instanceof SlidingMenuContentActivity) {
            this.menuActivity = UiHelper
                    .getInstance().getActivity();
        }

        // Starts from the synchronizer's own folder iterator; sortOrder only takes effect when
        // reloadFolder builds a new one.
        this.syncIterator = SolriniaApplication.fileSynchronizer.syncFolderIterator();
        

        this.menuButton.setOnClickListener(this);
        this.scrollView.setOverScrollListener(this);
        this.scrollView.setBackgroundColor(getResources().getColor(
                R.color.home_scrollframe_bg_color));

        loadFirstPage();
        sortFilter = new IntentFilter();
        sortFilter.addAction("sort_by_name_ascending");
        sortFilter.addAction("sort_by_name_descending");
        sortFilter.addAction("sort_by_time_ascending");
        sortFilter.addAction("sort_by_time_descending");
        sortFilter.addAction("sort_by_size_ascending");
        sortFilter.addAction("sort_by_size_descending");
        BroadcastHelper.register(sortReceiver, sortFilter);
        adapter = new CommonListAdapter(getActivity());
        adapter.setData(folderItems, this, null);
        scrollView.setTrackedAdapter(adapter);

        scrollView.setOnItemClickListener(new SyncedFolderItemClickListener(
                this));

        scrollView.setOnItemLongClickListener(new SyncedFolderItemLongClickListener(
                this));
        return rootView;
    }

    @Override
    public void onDestroy() {
        BroadcastHelper.unregister(sortReceiver);
        super.onDestroy();
    }

}
