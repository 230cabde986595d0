/*
 * A settings screen that switches photo backup on and off, allows or blocks backup over mobile
 * data, asks the host to start a backup now and opens a folder picker for the remote backup path.
 * onCreateView builds the view tree once and reuses it. Each call made while the fragment is
 * attached re-reads the mobile-data flag and the backup-on timestamp from UserConfig, so the check
 * boxes match what is stored. onClick writes UserConfig, sends broadcasts, or passes a code to a
 * host activity that implements JsonResultListener. Back navigation pops a fragment from
 * PageStacks stack 3001 and falls back to stack 3000.
 */
package com.solrinia.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solrinia.R;
import com.solrinia.data.PageStacks;
import com.solrinia.data.UserConfig;
import com.solrinia.filemenu.BroadcastHelper;
import com.solrinia.filemenu.FragmentNavigator;
import com.solrinia.filemenu.PhotoBackupManager;
import com.solrinia.listener.FolderActionListener;
import com.solrinia.listener.JsonResultListener;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.ThumbnailLoader;
import com.solrinia.utils.ViewUtils;

public class PhotoBackSettingFragment extends BaseFragment implements OnClickListener {

	private View rootView;

	private View photoBackupRow;
	private View mobileBackupRow;
	private View backupNowRow;
	private View myFilesRow;
	private TextView remotePathView;
	private CheckBox photoBackupCheckBox;
	private CheckBox mobileBackupCheckBox;

	private Activity activity;
	private JsonResultListener callback;
	private FolderActionListener optionsListener = null;

	private int defaultLimit = 5;

	public PhotoBackSettingFragment() {

	}

	/**
	 * Returns without change when AppUtils.isEmpty reports the path empty; otherwise
	 * PhotoBackupManager gets the new remote path.
	 */
	public static void queuePhotoPath(String remotePath) {
		if (AppUtils.isEmpty(remotePath)) {
			return;
		}
		PhotoBackupManager.getInstance().changeRemotePath(remotePath);
	}

	public static void doNothing() {
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.row_photo_backup) {
			// Turning off releases the thumbnail loader, resets backup and blocks the "backup now"
			// row. Turning on stores the current time under key_photo_backup_on; onCreateView
			// treats any positive value there as "on", so the timestamp also serves as the enabled
			// flag.
			if (photoBackupCheckBox.isChecked()) {
				ThumbnailLoader.getInstance().release();
				photoBackupCheckBox.setChecked(false);
				PhotoBackupManager.getInstance().resetBackup();
				this.backupNowRow.setClickable(false);
			} else {
				UserConfig.getInstance().putLong("key_photo_backup_on",
						System.currentTimeMillis());
				BroadcastHelper.sendBroadcast("task_action_backup_photos");
				photoBackupCheckBox.setChecked(true);
				this.backupNowRow.setClickable(true);
			}
		} else if (id == R.id.row_allow_mobile) {
			// The new state is the inverse of the box. It is stored before the broadcast, so the
			// value is already in UserConfig when the broadcast is sent.
			boolean isSelected = !mobileBackupCheckBox.isChecked();
			UserConfig.getInstance().putBoolean("key_allow_mobile_backup_photo",
					isSelected);
			mobileBackupCheckBox.setChecked(isSelected);
			BroadcastHelper.sendBroadcast("task_allow_mobile_backup_photo");
		} else if (id == R.id.photo_back_now_container) {
			if (callback != null) {
				// Code 639 goes to the host with no payload; the host decides what a backup-now
				// request does.
				callback.onJsonResult(639, null);
			}
		} else if (id == R.id.row_choose_my_files_path) {
			// Nothing opens unless the host activity is a JsonResultListener.
			if (callback != null) {
				// The picker is set up with code 502 and recorded on PageStacks stack 3003. It is
				// then added to content_frame while this fragment is hidden. Both host types take
				// the same path; any other host gets the stack push but nothing is shown.
				MyFilesFragment dialogFragment = new MyFilesFragment();
				dialogFragment.setup(502, null, null, null);
				PageStacks.getInstance().pushFragment(dialogFragment, 3003);
				if (getActivity() instanceof SlidingMenuContentActivity) {
					FragmentNavigator.getInstance().hideAndAddFragment(getActivity(),
							R.id.content_frame, this, dialogFragment);
				} else if (getActivity() instanceof SettingsActivity) {
					FragmentNavigator.getInstance().hideAndAddFragment(getActivity(),
							R.id.content_frame, this, dialogFragment);
				}
			}
		} else if (id == R.id.back_btn) {
			// The title back button takes the same route as the system back key.
			openPhotoChooser();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The tree is inflated once and kept in rootView. On a later call the cached tree is
		// detached from its old parent before it is returned, because Android will not add a view
		// that already has a parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_photo_back_setting, container, false);

			if (photoBackupRow == null) {
				photoBackupRow = rootView.findViewById(R.id.row_photo_backup);
			}
			photoBackupRow.setOnClickListener(this);

			if (mobileBackupRow == null) {
				mobileBackupRow = rootView.findViewById(R.id.row_allow_mobile);
			}
			mobileBackupRow.setOnClickListener(this);

			if (backupNowRow == null) {
				backupNowRow = rootView.findViewById(R.id.photo_back_now_container);
			}
			backupNowRow.setOnClickListener(this);

			if (myFilesRow == null) {
				myFilesRow = rootView.findViewById(R.id.row_choose_my_files_path);
			}
			myFilesRow.setOnClickListener(this);

			if (remotePathView == null) {
				remotePathView = (TextView) rootView.findViewById(R.id.tv_backup_dir_name);
			}
			remotePathView.setText(PhotoBackupManager.getInstance().getRemotePath());

			// "Backup now" is clickable only when a remote path is stored; a null value disables
			// it.
			String remotePath = UserConfig.getInstance().getString(
					"key_photo_backup_remote_path", null);
			boolean isPathSet = remotePath != null;
			if (isPathSet) {
				backupNowRow.setClickable(true);
			} else {
				backupNowRow.setClickable(false);
			}

			if (photoBackupCheckBox == null) {
				photoBackupCheckBox = (CheckBox) rootView.findViewById(R.id.photo_back_check);
			}
			// This default is overwritten below from the stored timestamp whenever the fragment is
			// attached.
			photoBackupCheckBox.setChecked(true);

			if (mobileBackupCheckBox == null) {
				mobileBackupCheckBox = (CheckBox) rootView.findViewById(R.id.mobile_backup_check);
			}
		} else {
			ViewUtils.removeFromParent(rootView);
		}

		// Host listeners and stored settings are applied only while the fragment is attached;
		// otherwise the boxes keep the state set above.
		if (isAdded()) {

			activity = getActivity();
			if (activity instanceof JsonResultListener) {
				callback = (JsonResultListener) activity;
			}

			// get userconfig parameters
			boolean isAllowOnMobileNet = UserConfig.getInstance().getBoolean(
					"key_allow_mobile_backup_photo", false);
			mobileBackupCheckBox.setChecked(isAllowOnMobileNet);

			try {
				rootView.findViewById(R.id.back_btn).setOnClickListener(this);
			} catch (Exception e) {
				e.printStackTrace();
			}

			long photoBackupOn = UserConfig.getInstance().getLong("key_photo_backup_on",
					0);
			// A value of 0 (nothing stored) leaves the box unchecked; any positive millisecond
			// value checks it.
			if (photoBackupOn > 0) {
				photoBackupCheckBox.setChecked(true);
			} else {
				photoBackupCheckBox.setChecked(false);
			}

			if (activity instanceof FolderActionListener) {
				optionsListener = (FolderActionListener) activity;
			}
		}

		return rootView;
	}

	/**
	 * If stack 3001 holds fragments, its top is popped and shown in place of this one, and the
	 * method returns true. Otherwise it pops from stack 3000 and returns false, even though
	 * navigation still happens.
	 */
	private boolean openPhotoChooser() {
		boolean ret = false;
		if (PageStacks.getInstance().getFragmentCount(3001) > 0) {
			FragmentNavigator.getInstance().removeAndShowFragment(
					getActivity(),
					this,
					PageStacks.getInstance().popFragment(3001));
			ret = true;
		} else {
			FragmentNavigator.getInstance().removeAndShowFragment(
					getActivity(),
					this,
					PageStacks.getInstance().popFragment(3000));
		}
		return ret;
	}

	@Override
	public final boolean onBackPressed() {
		return openPhotoChooser();
	}

	/**
	 * Needs onCreateView to have run first, since remotePathView is only assigned there.
	 */
	public final void refreshRemotePath() {
		remotePathView.setText(PhotoBackupManager.getInstance().getRemotePath());
	}
}
