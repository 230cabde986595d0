/*
 * Builds the sliding side menu: six entries mapped to command codes, home and settings buttons,
 * share buttons, a storage usage bar and a list of recent items loaded in the background. Entry
 * taps go to the activity's onJsonResult. The photos entry is sent as 637 instead when photo
 * backup is off. onCreateView registers a local broadcast receiver and a sync callback that
 * forwards messages to uiHandler, and onDestroyView removes both and drops the view.
 */
package com.solrinia.ui;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solrinia.R;
import com.solrinia.SolriniaApplication;
import com.solrinia.adapter.JoinRequestAdapter;
import com.solrinia.data.UserConfig;
import com.solrinia.filemenu.BroadcastHelper;
import com.solrinia.listener.JsonResultListener;
import com.solrinia.callback.SyncMessageForwarder;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.oauth.SinaAuth;
import com.solrinia.utils.oauth.WeChatShare;

import java.util.ArrayList;

public class NavigationMenuFragment extends BaseFragment implements OnClickListener, OnItemClickListener {

	private View rootView = null;
	private ListView menuList = null;
	/**
	 * 目录列表中菜单项对应的动作
	 */
	int menuCommands[] = { 0, 5, 1, 2, 3, 4 };
	/**
	 * 目录列表中菜单项的标题文字
	 */
	int menuTitles[] = { R.string.menu_card_files, R.string.menu_card_photos, R.string.menu_card_shares,
			R.string.menu_card_notifications, R.string.menu_card_share, R.string.menu_card_settings };

	/**
	 * 目录列表中菜单项的图标
	 */
	int menuIcons[] = { R.drawable.ic_my_files_selected, R.drawable.ic_my_photos, R.drawable.ic_my_shares_selected,
			R.drawable.ic_notifications, R.drawable.ic_share_app, R.drawable.ic_settings, };
	private Button homeButton = null;
	private ImageView settingsImage = null;
	private ProgressBar spaceBar = null;
	private TextView storageText;
	private Button upgradeButton = null;
	private JsonResultListener activityCallback = null;
	TextView recentCountText = null;
	/**
	 * Filled by the background loader and shown by showRecentFiles. It is set to null in
	 * onDestroyView.
	 */
	ArrayList recentFiles = new ArrayList();
	private ListView recentList;
	/**
	 * Registered with the file synchronizer in onCreateView and forwards its messages to
	 * uiHandler.
	 */
	private SyncMessageForwarder taskListener = new SyncMessageForwarder();
	JoinRequestAdapter recentAdapter = new JoinRequestAdapter();
	private SlidingMenuContentActivity slidingMenu = null;
	Handler uiHandler = new NavigationMenuHandler(this);

	@Override
	public void onClick(View v) {
		// Views are matched by identity against the stored fields. The home and settings views
		// open pages 601 and 600, while the hidden upgrade button does nothing.
		if (v.equals(homeButton)) {
			slidingMenu.openActivity(601, null);
		} else if (v.equals(settingsImage)) {
			slidingMenu.openActivity(600, null);
		} else if (v.equals(upgradeButton)) {
		} else {
			switch (v.getId()) {
			case R.id.share_app_wechat:
				// The three share texts are fetched by numeric resource id, so each id must match
				// a string in the built resources.
				String wechatText = AppUtils.getResString(2131427640);
				new WeChatShare().shareText(wechatText, true);
				break;
			case R.id.share_app_sina:
				String sinaText = AppUtils.getResString(2131427641);
				new SinaAuth().shareText(sinaText);
				break;
			case R.id.share_app_qq:
				String qqText = AppUtils.getResString(2131427642);
				AppUtils.shareToQQ(getActivity(), qqText);
				break;
			case R.id.share_app_qr_code_scan:
				AppUtils.scanQrCode();
				break;

			default:
				break;
			}

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle paramBundle) {
		// Registered on every view creation and unregistered in onDestroyView.
		IntentFilter filter = new IntentFilter();
		filter.addAction("task_refreshnotification");
		BroadcastHelper.register(refreshReceiver, filter);
		activityCallback = (JsonResultListener) getActivity();
		if (null == rootView) {
			rootView = inflater.inflate(R.layout.fragment_navigation_menu, parent, false);
		}
		activityCallback = (JsonResultListener) getActivity();
		menuList = (ListView) rootView.findViewById(R.id.navigation_menu_listview);
		recentCountText = (TextView) rootView.findViewById(R.id.navigation_menu_recent_title_textview);
		// The title shows a count of 0 until showRecentFiles sets the real size.
		recentCountText.setText(AppUtils.getResString(R.string.my_recents) + "(" + 0 + ")");
		NavigationMenuAdapter adapter = new NavigationMenuAdapter(this, inflater);
		menuList.setAdapter(adapter);
		menuList.setOnItemClickListener(this);
		homeButton = (Button) rootView.findViewById(R.id.navigation_menu_bottom_item1);
		homeButton.setOnClickListener(this);
		settingsImage = (ImageView) rootView.findViewById(R.id.navigation_menu_bottom_item2);
		settingsImage.setOnClickListener(this);
		upgradeButton = (Button) rootView.findViewById(R.id.navigation_menu_bottom_item3);
		upgradeButton.setOnClickListener(this);
		upgradeButton.setVisibility(View.GONE);
		rootView.findViewById(R.id.share_app_wechat).setOnClickListener(this);
		rootView.findViewById(R.id.share_app_sina).setOnClickListener(this);
		rootView.findViewById(R.id.share_app_qq).setOnClickListener(this);
		rootView.findViewById(R.id.share_app_qr_code_scan).setOnClickListener(this);
		rootView.findViewById(R.id.share_app_qr_code).setOnClickListener(this);
		rootView.findViewById(R.id.share_app_qr_code).setVisibility(View.GONE);
		storageText = (TextView) rootView.findViewById(R.id.navigation_menu_bottom_space);
		spaceBar = (ProgressBar) rootView.findViewById(R.id.user_space_used_bar);
		spaceBar.setMax(100);
		long total = 0;
		long used = 0;
		// Live quota data wins and is cached in UserConfig when total is nonzero. Otherwise the
		// cached values are used.
		if (null != SolriniaApplication.userQuota) {
			total = SolriniaApplication.userQuota.getSpace();
			used = SolriniaApplication.userQuota.getUsedSpace();
			if (total != 0) {
				UserConfig.getInstance().putLong("KEY_USER_SPACE_TOTAL", total);
				UserConfig.getInstance().putLong("KEY_USER_SPACE_USED", used);
			}
		}

		if (total == 0) {
			total = UserConfig.getInstance().getLong("KEY_USER_SPACE_TOTAL", total);
			used = UserConfig.getInstance().getLong("KEY_USER_SPACE_USED", used);
		}
		if (total > 0) {
			// Integer percentage, kept at least 1. For example, used 250 and total 1000 give 25,
			// while used 3 and total 1000 give 0, which is shown as 1.
			int radio = (int) (used * 100 / total);
			spaceBar.setProgress(radio > 0 ? radio : 1);
		} else {
			spaceBar.setProgress(1);
		}
		String storageString = AppUtils.formatFileSize(used) + "/" + AppUtils.formatFileSize(total);
		storageText.setText(storageString);
		recentList = (ListView) rootView.findViewById(R.id.navigation_menu_files_listview);
		recentList.setOnItemClickListener(this);
		recentList.setAdapter(recentAdapter);
		if (SolriniaApplication.fileSynchronizer != null) {
			// onDestroyView sets taskListener to null, so a recreated view needs a new one before
			// it is registered.
			if (null == taskListener) {
				taskListener = new SyncMessageForwarder();
			}
			SolriniaApplication.fileSynchronizer.addCallback(taskListener);
			taskListener.setHandler(uiHandler);
			loadRecentFiles();
		}
		if (getActivity() instanceof SlidingMenuContentActivity) {
			slidingMenu = (SlidingMenuContentActivity) getActivity();
		}
		// Index 0 is the left compound drawable. The cast needs it to be an AnimationDrawable, and
		// a null there would throw.
		AnimationDrawable animation = (AnimationDrawable) upgradeButton.getCompoundDrawables()[0];
		animation.start();
		animation.stop();
		return rootView;
	}

	final void loadRecentFiles() {
		// The loader holds this fragment and runs on the shared pool.
		GroupJoinNotificationLoader task = new GroupJoinNotificationLoader(this);
		ThreadPoolManager.getInstance().execute(task);
	}

	/**
	 * 刷新最近列表及其标题中的数量
	 */
	void showRecentFiles() {
		// Must run on the UI thread, with recentFiles not null, so not after onDestroyView.
		recentAdapter.setItems(recentFiles);
		recentAdapter.notifyDataSetChanged();
		recentCountText.setText(AppUtils.getResString(R.string.my_recents) + "(" + recentFiles.size() + ")");
	}

	@Override
	public void onDestroyView() {

		// Clears the view tree and drops rootView, so the next onCreateView inflates a fresh
		// layout. It also detaches the sync callback and the refresh receiver.
		if (this.getView() != null)
			((ViewGroup) this.getView()).removeAllViews();
		this.recentFiles = null;
		rootView = null;
		if (null != SolriniaApplication.fileSynchronizer) {
			SolriniaApplication.fileSynchronizer.removeCallback(taskListener);
		}
		taskListener = null;
		BroadcastHelper.unregister(refreshReceiver);
		super.onDestroyView();
	}

	private BroadcastReceiver refreshReceiver = new NavigationMenuReceiver(this);

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FragmentActivity activity = getActivity();
		view.setSelected(true);
		if (activity instanceof SlidingMenuContentActivity) {
			if (parent.equals(this.menuList)) {
				SlidingMenuContentActivity slidingMenuContentActivity = (SlidingMenuContentActivity) getActivity();
				int command = this.menuCommands[position];
				// The photos entry (command 5) reports 637 instead while "key_photo_backup_on" is
				// 0 or unset.
				if (command == 5
						&& UserConfig.getInstance().getLong("key_photo_backup_on", 0) == 0) {
					slidingMenuContentActivity.onJsonResult(637, null);

				} else {
					slidingMenuContentActivity.onJsonResult(command, null);
				}
			} else if (parent.equals(recentList)) {
				try {
					JSONObject data = new JSONObject();
					// The recent item is wrapped under "key_object" and opened as page 622. Any
					// failure is printed.
					data.put("key_object", recentFiles.get(position));
					slidingMenu.openActivity(622, data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
