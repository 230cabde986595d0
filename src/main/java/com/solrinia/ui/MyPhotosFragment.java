/*
 * Shows local photos grouped by day in a four-column list, with a count of backed-up against local
 * photos, and decides whether photo backup is allowed from the current network and a user setting.
 * On the first view creation a scan runnable runs on the shared thread pool. The helper runnables,
 * handlers and receivers each hold this fragment and feed results back through fileContainer and
 * refreshPhotoList. onResume registers a connectivity receiver and a local receiver for scan,
 * upload and missing-remote-path actions, and onDestroy unregisters both. A second back press
 * within two seconds shuts the app down.
 */
package com.solrinia.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solrinia.R;
import com.solrinia.SolriniaApplication;
import com.solrinia.adapter.GroupGridAdapter;
import com.solrinia.adapter.OnItemSelectListener;
import com.solrinia.data.DayIndexedFiles;
import com.solrinia.data.FileDayGroup;
import com.solrinia.data.FileItem;
import com.solrinia.data.PageStacks;
import com.solrinia.data.UserConfig;
import com.solrinia.db.DatabaseManager;
import com.solrinia.filemenu.BroadcastHelper;
import com.solrinia.filemenu.FragmentNavigator;
import com.solrinia.filemenu.PhotoBackupManager;
import com.solrinia.fsync.File;
import com.solrinia.listener.JsonResultListener;
import com.solrinia.monitor.NetworkMonitor;
import com.solrinia.service.SolriniaService;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.ToastUtils;
import com.solrinia.utils.ViewUtils;

/**
 * "我的照片"界面
 * 
 */
public class MyPhotosFragment extends BaseFragment implements OnClickListener, OnItemSelectListener {

	/**
	 * Registered in onResume through BroadcastHelper and unregistered in onDestroy.
	 */
	private BroadcastReceiver scanReceiver = new MyPhotosReceiver(this);
	SlidingMenuContentActivity slidingMenu;
	private TextView summaryText;
	private Button settingButton;
	private Button menuButton;
	/**
	 * 图片列表索引，保存所有图片
	 */
	DayIndexedFiles fileContainer;
	/**
	 * 当前是否允许"照片备份"
	 */
	boolean allowBackup = true;
	private ListView photoList;
	private GroupGridAdapter photoAdapter;
	private JsonResultListener activityCallback;
	WifiManager wifiManager;
	private Activity activity;
	/**
	 * WIFI网络
	 */
	private final int msgWifi = 1;
	/**
	 * 2/3G网络
	 */
	private final int msgMobile = 2;
	/**
	 * 网络断开或禁止连接
	 */
	private final int msgOffline = 4;

	TextView headerText;

	private TextView countText;

	private View emptyView;
	private View rootView;
	private final int msgScanDone = 5;
	private final int msgUploaded = 6;
	/**
	 * Keeps the scan to a single run per fragment instance, even when onCreateView runs again.
	 */
	boolean hasLoaded = false;

	/**
	 * Reads "key_folder_path" from the response and hands it to PhotoBackupManager as the new
	 * remote path. A null response does nothing, and any exception while reading or applying the
	 * path is printed and swallowed.
	 */
	public static void saveFolderPath(JSONObject response) {
		if (response != null) {
			try {
				String dataPath = response.getString("key_folder_path");
				PhotoBackupManager.getInstance().changeRemotePath(dataPath);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (null == rootView) {
			rootView = inflater.inflate(R.layout.fragment_my_photos, container, false);
			summaryText = (TextView) rootView.findViewById(R.id.photos_group_summary);
			progressView = rootView.findViewById(R.id.common_loading);
			headerText = (TextView) rootView.findViewById(R.id.fragment_my_photos_loading_text);
			countText = (TextView) rootView.findViewById(R.id.photos_left_bottom_count);
			emptyView = rootView.findViewById(R.id.fragment_my_photos_empty);

			photoList = (ListView) rootView.findViewById(R.id.photos_list);
			photoAdapter = new GroupGridAdapter();
			photoAdapter.useFourColumns();
			photoAdapter.setSelectListener(this);
			photoAdapter.setClickListener(this);
			photoList.setAdapter(photoAdapter);
		} else {
			// A reused view must leave its old parent before being returned, because a view can
			// have only one parent.
			ViewUtils.removeFromParent(rootView);
		}
		activity = getActivity();
		if (null == wifiManager) {
			wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		}
		// Both callbacks stay null unless the activity implements the type, which makes the
		// settings button and onBackPressed inert.
		if (activity instanceof JsonResultListener) {
			activityCallback = (JsonResultListener) activity;
		}
		if (activity instanceof SlidingMenuContentActivity) {
			slidingMenu = (SlidingMenuContentActivity) activity;
		}
		// If either title button is missing from the layout, the resulting NullPointerException is
		// printed and view creation goes on.
		try {
			settingButton = (Button) rootView.findViewById(R.id.title_right_button);
			settingButton.setVisibility(View.VISIBLE);
			settingButton.setText(R.string.photo_setting_title);
			settingButton.setOnClickListener(this);
			menuButton = (Button) rootView.findViewById(R.id.title_back_button);
			menuButton.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Starts from the empty state, and refreshPhotoList below switches to the list once
		// fileContainer holds items.
		photoAdapter.notifyDataSetChanged();
		emptyView.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.GONE);
		photoList.setVisibility(View.GONE);
		if (!hasLoaded) {
			hasLoaded = true;
			ThreadPoolManager.getInstance().execute(photoLoadTask);
		}
		refreshPhotoList();
		return rootView;
	}

	/**
	 * Touches views, so it must run on the UI thread. A null or empty fileContainer shows the
	 * empty view. Otherwise the list shows and the adapter and counter are updated.
	 */
	final void refreshPhotoList() {
		if (fileContainer == null || fileContainer.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			photoList.setVisibility(View.GONE);
			summaryText.setVisibility(View.GONE);
			countText.setVisibility(View.GONE);
		} else {
			AppUtils.logDebug("fileContainer size = " + fileContainer.size() + "; nums = " + fileContainer.getAddedCount());
			emptyView.setVisibility(View.GONE);
			photoList.setVisibility(View.VISIBLE);
			summaryText.setVisibility(View.VISIBLE);
			try {
				photoAdapter.setItems(fileContainer);
				photoAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
			countText.setVisibility(View.VISIBLE);
			int backSize = PhotoBackupManager.getInstance().getBackedSize();
			int localSize = PhotoBackupManager.getInstance().getLocalSize();
			// The format gets the backed-up count first and the local count second, for example 12
			// and 40.
			countText.setText(AppUtils.getFormattedString(R.string.photo_count, backSize, localSize));
		}
	}

	Runnable photoLoadTask = new MyPhotosScanRunnable(this);

	private Handler uiHandler = new MyPhotosHandler(this);

	/**
	 * With 0, the first back press is always more than 2000 ms later and only shows the toast.
	 */
	private long lastBackPressTime = 0;

	@Override
	public void onResume() {
		// Sets allowBackup and posts the network state before the receivers are registered.
		updateBackupState();
		try {
			IntentFilter connectionFilter = new IntentFilter();
			connectionFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			// Registering again first unregisters it, as BroadcastHelper.register does.
			try {
				// IllegalArgumentException here means the receiver was not registered yet, as on
				// the first resume, and is ignored.
				activity.unregisterReceiver(connectivityReceiver);
			} catch (IllegalArgumentException e) {
			}
			activity.registerReceiver(connectivityReceiver, connectionFilter);
			IntentFilter filter = new IntentFilter();
			filter.addAction("task_local_photo_scan_over");
			filter.addAction("task_local_photo_backup_uploaded");
			filter.addAction("task_remote_path_not_exists");
			BroadcastHelper.register(scanReceiver, filter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}

	private BroadcastReceiver connectivityReceiver = new MyPhotosConnectivityReceiver(this);

	@Override
	public void onDestroy() {
		BroadcastHelper.unregister(scanReceiver);
		try {
			activity.unregisterReceiver(connectivityReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back_button:
			if (null != slidingMenu) {
				slidingMenu.applyOrientation().showMenu();
			}
			break;

		case R.id.title_right_button:
			if (null != activityCallback) {
				// The new settings page is pushed onto PageStacks before it is shown in
				// content_frame and this fragment is hidden.
				PhotoBackSettingFragment content = new PhotoBackSettingFragment();
				PageStacks.getInstance().pushFragment(content, 3000);
				FragmentNavigator.getInstance().hideAndAddFragment(getActivity(), R.id.content_frame, this, content);
			}
			break;

		default:
			// Grid cells carry their File as the tag. The detail view gets the tapped item and the
			// full item list from fileContainer.
			if (view.getTag() instanceof File) {
				try {
					File item = (File) view.getTag();
					AppUtils.openImageDetail(new FileItem(item), fileContainer.toItems());
					AppUtils.logDebug("SHOW PREVIEW " + item.getPath());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	View progressView;

	@SuppressWarnings("deprecation")
	final void updateBackupState() {
		if (!isAdded()) {
			return;
		}
		if (NetworkMonitor.isWifiConnected()) {
			allowBackup = true;
			messageHandler.sendEmptyMessage(msgWifi);
		} else if (NetworkMonitor.isMobileConnected()) {
			if (!UserConfig.getInstance().getBoolean("key_allow_mobile_backup_photo", false)) {
				allowBackup = false;
			} else {
				allowBackup = true;
			}
			messageHandler.sendEmptyMessage(msgMobile);
		} else {
			allowBackup = false;
			messageHandler.sendEmptyMessage(msgOffline);
		}
	}

	Handler messageHandler = new MyPhotosStatusHandler(this);

	@Override
	public final void onItemSelected(Object item) {
		if (item instanceof FileDayGroup) {
			try {
				FileDayGroup group = (FileDayGroup) item;
				String dateString = group.getDateString();
				summaryText.setText(dateString);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final boolean onBackPressed() {
		if (activityCallback == null) {
			return false;
		}
		if (slidingMenu == null) {
			return true;
		}
		if (slidingMenu.applyOrientation().isMenuShowing()) {
			uiHandler.postDelayed(new MyPhotosShowContentRunnable(this), 50);
		} else {
			long now = System.currentTimeMillis();
			// Example: a press at 10000 ms stores 10000 and toasts. A press at 11500 ms is 1500 ms
			// later and exits. A press at 12500 ms would be 2500 ms later, so it would toast and
			// reset the time instead.
			if (now - lastBackPressTime > 2000) {
				lastBackPressTime = now;
				ToastUtils.showToast(R.string.exit_in_two_seconds);
			} else {
				// Shutdown order: thread pool, database, background service, sync callback,
				// activity, then System.exit ends the whole process.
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
		return true;
	}
}
