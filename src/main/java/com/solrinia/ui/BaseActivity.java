/*
 * All subclasses share one static list of live activities. onStart moves an activity to the front,
 * onDestroy removes it, and finishAll finishes every entry. onStart also opens the PwdValidator
 * lock screen under request 711 when a lock code is stored, and onActivityResult handles its
 * answer. The orientation follows SolriniaApplication.isTablet, and the measured screen size is
 * written back to SolriniaApplication on creation and on each configuration change. The media and
 * action receivers are registered in onResume and unregistered in onPause, so those two callbacks
 * must stay paired.
 */
package com.solrinia.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.solrinia.R;
import com.solrinia.SolriniaApplication;
import com.solrinia.helper.AppInitializer;
import com.solrinia.filemenu.BroadcastHelper;
import com.solrinia.filemenu.DialogHelper;
import com.solrinia.data.UserConfig;
import com.solrinia.service.SolriniaService;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.FileLogger;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Base for all screens. It tracks started activities, registers receivers only while resumed, and
 * starts SolriniaService when it is not running.
 */
public class BaseActivity extends FragmentActivity implements DialogInterface.OnClickListener {
	/**
	 * A raw list that holds the most recently started activity first. It is shared by every
	 * activity in the process.
	 */
	private static LinkedList activityStack = new LinkedList();

	/**
	 * Static, so one pending lock screen covers all activities until its result resets the flag.
	 */
	private static boolean lockScreenShown = false;

	public BaseActivity() {
		// Runs in every activity's constructor, before onCreate.
		AppInitializer.getInstance().init();
	}

	public static boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();
		return state.equals(Environment.MEDIA_MOUNTED);
	}

	public static final void finishAll() {
		if (activityStack != null) {
			Iterator it = activityStack.iterator();
			while (it.hasNext()) {
				Activity activity = (Activity) it.next();
				activity.finish();
			}
		}
	}

	/**
	 * Tablets are fixed to landscape and other devices to portrait. The display metrics are stored
	 * first. In landscape they are then overwritten with the default display's width and height.
	 */
	private void applyOrientation() {
		if (SolriniaApplication.isTablet) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		SolriniaApplication.screenWidth = screenWidth;
		SolriniaApplication.screenHeight = screenHeight;
		int orientation = getRequestedOrientation();
		if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				|| orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
			Display display = getWindowManager().getDefaultDisplay();
			int width = display.getWidth();
			int height = display.getHeight();
			SolriniaApplication.screenWidth = width;
			SolriniaApplication.screenHeight = height;
		}
	}

	public final void showErrorDialog() {
		// The dialog cannot be cancelled, so its button, handled by ExitDialogListener, is the
		// only way to close it.
		if (SolriniaApplication.syncStarted) {
			SolriniaApplication.fileSynchronizer.stop();
		}
		DialogHelper.createDialog(
				R.string.exception_crash_title,
				R.string.exception_crash_content, R.string.i_know, 0, new ExitDialogListener(this))
				.setCancelable(false);
	}

	/**
	 * clear focus of the view.
	 */
	public void clearFocus(View v) {
		v.setFocusable(false);
		v.setFocusableInTouchMode(false);
		v.clearFocus();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result for request 711 resets lockScreenShown so the check in onStart can fire again.
		// 715 (backed out of the lock screen) finishes this activity and 716 (right code) does
		// nothing.
		if (requestCode == 711) {
			lockScreenShown = false;
			if (resultCode == 716) {

			} else if (resultCode == 715) {
				finish();
			}
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		FileLogger.info("FragmentActivity",
				getClass().getName() + " ------>onConfigurationChanged");
		applyOrientation();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The activity is registered with the application and the orientation is applied before
		// super.onCreate runs.
		SolriniaApplication.setActivity(this);
		applyOrientation();
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The action filter is only built here. It is registered in onResume together with the
		// media receiver. onPause unregisters both, and unregisterReceiver throws
		// IllegalArgumentException for a receiver that is not registered.
		actionFilter = new IntentFilter();
		actionFilter.addAction("resultcheckupdate");
		actionFilter.addAction("eventteaminvite");
		actionFilter.addAction("noenoughlocalstorage");
		actionFilter.addAction("noenoughserverstorage");
		actionFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		// Starts the service only when isRunning reports that it is not running, so creating
		// another activity does not issue another start.
		if (!SolriniaService.isRunning()) {
			FileLogger.info("FragmentActivity",
					"SolriniaService on Create");
			Intent service = new Intent(this, SolriniaService.class);
			startService(service);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (activityStack != null) {
			activityStack.remove(this);
			int size = activityStack.size();
			FileLogger.debug("FragmentActivity", "onStop "
					+ this + " size " + size);
		}

	}

	public boolean isPaused = false;

	@Override
	protected void onPause() {
		isPaused = true;
		super.onPause();

		unregisterReceiver(mediaReceiver);
		BroadcastHelper.unregister(actionReceiver);

		MobclickAgent.onPause(this);
		// appReady is recomputed on pause. If the app has left the foreground, the next onResume
		// sees false and calls onReturnToForeground.
		SolriniaApplication.appReady = AppUtils.isAppInForeground();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	protected void onResume() {
		isPaused = false;
		super.onResume();
		IntentFilter mediaFilter = new IntentFilter();
		mediaFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		// Media-unmounted broadcasts carry a file: data URI, so the filter needs the file scheme,
		// or the receiver would never match them.
		mediaFilter.addDataScheme("file");
		registerReceiver(mediaReceiver, mediaFilter);
		SolriniaApplication.setActivity(this);
		BroadcastHelper.register(actionReceiver, actionFilter);

		MobclickAgent.onResume(this);
		// Coming back from the background triggers onReturnToForeground on every screen except
		// AuthorizeActivity.
		if (!SolriniaApplication.appReady
				&& !(this instanceof AuthorizeActivity)) {
			AppUtils.onReturnToForeground(this);
		}
		SolriniaApplication.appReady = AppUtils.isAppInForeground();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (activityStack == null) {
			activityStack = new LinkedList();
		}
		// remove returns true when this activity was already listed, which marks a restart rather
		// than a fresh start.
		boolean returning = activityStack.remove(this);
		activityStack.addFirst(this);
		String lockCode = UserConfig.getInstance().getString("KEY_FIELD_LOCK_CODE", null);
		FileLogger.info("FragmentActivity", "lockCode "
				+ lockCode);
		boolean locked = !AppUtils.isEmpty(lockCode);
		// Only applies to the first activity on the stack, started anew rather than returning, with
		// a stored lock code, before the flag is set. The lock screen opens only when this package
		// owns the top of the running task.
		if (locked && !returning && activityStack.size() == 1 && !lockScreenShown) {
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			// getRunningTasks(1) returns only the front task. Its top activity must belong to this
			// package, so the lock screen is not opened while another app is in front.
			ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
			String packageName = getComponentName().getPackageName();
			if (packageName.equals(cn.getPackageName())) {
				lockScreenShown = true;
				Intent intent = new Intent(this, PwdValidator.class);
				intent.putExtra("forwhat", "validate");
				startActivityForResult(intent, 711);
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private BroadcastReceiver actionReceiver = new CheckUpdateReceiver(this);

	private BroadcastReceiver mediaReceiver = new ActivityNavigator(this);

	private IntentFilter actionFilter = null;

	public void requestFocus(View v) {
		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		v.requestFocus();
	}
}
