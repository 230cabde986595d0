/*
 * Lists the files recorded as downloaded in the local database, next to a 96x96 thumbnail or the
 * "N/A" placeholder. onCreateView reads those records and resolves each one through the
 * application's file synchronizer. It rebuilds items and thumbnails together, one thumbnail entry
 * for each item, so index i of both lists describes the same file, and it hands both lists to a
 * CommonListAdapter. The action button and the back key toggle the sliding menu through runnables
 * posted to handler with a 50 ms delay. When the menu is closed, a second back press within two
 * seconds shuts the app down.
 */
package com.solrinia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solrinia.R;
import com.solrinia.Syncable;
import com.solrinia.YException;
import com.solrinia.SolriniaApplication;
import com.solrinia.adapter.CommonListAdapter;
import com.solrinia.data.DownloadedItem;
import com.solrinia.data.FileItem;
import com.solrinia.db.DatabaseManager;
import com.solrinia.filemenu.UiHelper;
import com.solrinia.fsync.File;
import com.solrinia.service.SolriniaService;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.utils.ToastUtils;
import com.solrinia.view.OptionsPopup;
import com.solrinia.view.OverScrollView;

import java.util.ArrayList;

public class DownloadedFragment extends BaseFragment implements View.OnClickListener {
    private OverScrollView overScrollView = null;
    private View rootView = null;
    /**
     * FileItem wrappers for the resolved files, kept index-aligned with thumbnails.
     */
    ArrayList items = null;
    private ArrayList thumbnails = null;
    private OptionsPopup helper = null;
    private TextView emptyText = null;
    private Button actionButton = null;
    private CommonListAdapter adapter = null;
    SlidingMenuContentActivity menuActivity = null;
    /**
     * Starts at 0, so the first back press is always more than 2000 ms later and only shows the
     * exit toast.
     */
    private long lastBackPressTime = 0;
    Handler handler = new DownloadedHandler(this);

    public DownloadedFragment() {
        items = new ArrayList();
        thumbnails = new ArrayList();
    }

    @Override
    public final boolean onBackPressed() {
        // When the host is not a SlidingMenuContentActivity, menuActivity stays null and the press
        // is consumed without effect.
        if (menuActivity != null) {
            if (menuActivity.applyOrientation().isMenuShowing()) {
                // An open menu is closed instead of counting toward the exit gesture.
                handler.postDelayed(new DownloadedShowContentDirectRunnable(this), 50);
            } else {
                long lastPressTime = System.currentTimeMillis();
                // A second back press within two seconds quits the app
                if (lastPressTime - lastBackPressTime > 2000) {
                    // Example: a press at 10000 ms stores 10000, and a press at 11500 ms gives
                    // 1500 ≤ 2000, so the app exits. A press at 12500 ms instead gives 2500 and
                    // restarts the window.
                    lastBackPressTime = lastPressTime;
                    ToastUtils.showToast(R.string.solrinia_exit_app);
                } else {
                    // Teardown order: stop the thread pool, close the database, stop the service,
                    // detach the sync callback, finish the activity, then end the process with
                    // System.exit.
                    ThreadPoolManager.getInstance().shutdown();
                    Intent svc = new Intent(getActivity(), SolriniaService.class);
                    DatabaseManager.getInstance().close();
                    getActivity().stopService(svc);
                    if (SolriniaApplication.syncCallback != null) {
                        SolriniaApplication.fileSynchronizer.removeCallback(SolriniaApplication.syncCallback);
                    }
                    getActivity().finish();
                    System.exit(0);
                }
            }
        }
        // Always true, so the host activity never applies its own back handling.
        return true;
    }

    @Override
    public final int getPageCount() {
        // Needs onCreateView to have run, because overScrollView is only assigned there.
        return overScrollView.getPageCount();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_action:
            if (menuActivity.applyOrientation() != null) {
                if (menuActivity.applyOrientation().isMenuShowing()) {
                    // Toggle: an open menu is closed and a closed one is opened, each after 50 ms.
                    handler.postDelayed(new DownloadedShowContentRunnable(this), 50);
                } else {
                    handler.postDelayed(new DownloadedShowMenuRunnable(this), 50);
                }
            }
            break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are inflated and looked up once, and the cached instances are reused when the view
        // is created again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_downloaded, container, false);
        }
        if (overScrollView == null) {
            overScrollView = (OverScrollView) rootView.findViewById(R.id.files_list);
        }
        if (actionButton == null) {
            actionButton = (Button) rootView.findViewById(R.id.btn_action);
        }
        if (emptyText == null) {
            emptyText = (TextView) rootView.findViewById(R.id.text_empty);
            emptyText.setText(R.string.solrinia_no_media);
        }
        if (getActivity() instanceof SlidingMenuContentActivity) {
            menuActivity = UiHelper.getInstance().getActivity();
        }
        overScrollView.hideHeaderPanels();
        actionButton.setOnClickListener(this);
        emptyText.setOnClickListener(this);
        // Only entries the synchronizer can resolve are listed. An id that resolves to nothing
        // (the file is gone) is skipped; one whose lookup throws YException is logged and skipped.
        items.clear();
        thumbnails.clear();
        // A null result means no records, which leaves both lists empty.
        ArrayList downloadedItems = DatabaseManager.getInstance().getDownloadedItems();
        if (downloadedItems != null) {
            for (DownloadedItem item : (ArrayList<DownloadedItem>) downloadedItems) {
                String fileId = item.getFileId();
                try {
                    Syncable file = SolriniaApplication.fileSynchronizer.getSyncable(fileId);
                    if (file == null) {
                        continue;
                    }
                    items.add(new FileItem(file));
                    if (file instanceof File) {
                        File f = (File) file;
                        if (f.hasThumbnail()) {
                            try {
                                // A thumbnail that fails to load is logged and gets "N/A".
                                thumbnails.add(f.getThumbnail(96, 96));
                            } catch (YException e) {
                                e.printStackTrace();
                                thumbnails.add("N/A");
                            }
                        } else {
                            thumbnails.add("N/A");
                        }
                    } else {
                        // Syncables that are not File still get a placeholder, so the lists stay
                        // aligned.
                        thumbnails.add("N/A");
                    }
                } catch (YException ex) {
                    ex.printStackTrace();
                }
            }
        }
        // A new adapter is built on every onCreateView over the freshly filled lists.
        adapter = new CommonListAdapter(getActivity());
        adapter.setData(items, this, thumbnails);
        overScrollView.setTrackedAdapter(adapter);
        // Item clicks go to DownloadedItemClickListener, which is given this fragment.
        overScrollView.setOnItemClickListener(new DownloadedItemClickListener(this));
        return rootView;
    }
}
