/*
 * Static helpers for an Android file-sync client: size, speed and duration formatting, path string
 * handling, file hashing and storage queries, sorting of file item lists, sharing and intent
 * launching, and input checks. Many helpers reach the running app through SolriniaApplication's
 * static context and current activity, so the application must be set up before they run, and some
 * also need a live activity. Background work such as the unbind task and the APK download is
 * handed to ThreadPoolManager, while runOnMainThread sends a runnable to the UI thread or to a
 * looper on the calling thread. The private static startupState is stored by setStartupState and
 * read by checkStartup, which passes it to checkUpdate.
 */
package com.solrinia.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solrinia.R;
import com.solrinia.Status;
import com.solrinia.SyncEvent;
import com.solrinia.Syncable;
import com.solrinia.YException;
import com.solrinia.SolriniaApplication;
import com.solrinia.data.FileItem;
import com.solrinia.data.UserConfig;
import com.solrinia.db.DatabaseManager;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.filemenu.FragmentNavigator;
import com.solrinia.filemenu.StorageHelper;
import com.solrinia.fsync.FSObject;
import com.solrinia.fsync.Folder;
import com.solrinia.fsync.Group;
import com.solrinia.fsync.Link;
import com.solrinia.monitor.StorageMonitor;
import com.solrinia.ui.AuthorizeActivity;
import com.solrinia.ui.BaseActivity;
import com.solrinia.ui.ImageDetailActivity;
import com.solrinia.ui.ScreenSaverActivity;
import com.solrinia.view.ItemView;
import com.solrinia.view.MessagePopup;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AppUtils {
	
	/**
	 * Extension lists are single strings joined by underscores; getThumbnail tests membership with
	 * String.contains on imageExtensions.
	 */
	public static String videoExtensions = "mp4_wmv_avi_mov_rmvb_mkv_3gp_asf_flv_mpg_vob";
	public static String textExtensions = "txt";
	public static String imageExtensions = "jpg_jpeg_gif_bmp_png_ico_psd_thm_yuv";
	
	public static float getIconSize() {
		 // Converts a 36 dp icon to pixels with the cached density; the 0.5 rounding offset stays
		 // in the float result, so density 2.0 gives 72.5.
		 return 36.0f * SolriniaApplication.screenDensity + 0.5f;
	}
	
	public static int dpToPx(float dp) {
		float scale = SolriniaApplication.screenDensity;
        // Adding 0.5 before truncating rounds to the nearest pixel: 7 dp at density 1.5 is 10.5,
        // plus 0.5 gives 11.
        int pixels = (int) (dp * scale + 0.5f);
        return pixels;
	}
	
	/**
	 * Sums file lengths recursively: a plain file returns its own length, a directory the total of
	 * everything below it, and null returns 0. Any exception is printed and the total counted so
	 * far is returned.
	 */
	public static final long getFileSize(File dir) {
		long size = 0;
		try {
			if (dir != null) {
				if (!dir.isDirectory()) {
					size = dir.length();
				} else {
					File[] files = dir.listFiles();
					for (int i = 0; i < files.length; i++) {
						// 递归调用继续统计
						if (files[i].isDirectory()) {
							size = size + getFileSize(files[i]);
						} else {
							size = size + files[i].length();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}
	
	/**
	 * Walks up the parent chain starting with fsObj itself and returns the first Group found, or
	 * null when no ancestor is a Group or fsObj is null.
	 */
	public static final Group getEnclosingGroup(FSObject fsObj) {
		Group group = null;
		FSObject parent = fsObj;
		while (parent != null) {
			if (parent instanceof Group) {
				group = (Group)parent;
				break;
			}
			parent = parent.getParent();
		}
		return group;
	}
	
	/**
	 * Items with a local file are matched by isSamePath; otherwise remote items are matched by
	 * equal FSObject path strings. An item with neither a local file nor an FSObject syncable is
	 * never found. item must not be null.
	 */
	public static final Boolean containsItem(List<FileItem> fileItems, FileItem item) {
		Boolean sameItem = false;
		if (item.getLocalFile() != null) {
			for (FileItem fileItem : fileItems) {
				if (fileItem.isSamePath(item)) {
					sameItem = true;
					break;
				}
			}
		} else if (item.getSyncable() instanceof FSObject) {
			FSObject itemFso = (FSObject)item.getSyncable();
			for (FileItem fileItem : fileItems) {
				if (fileItem.getSyncable() instanceof FSObject) {
					FSObject fso = (FSObject)fileItem.getSyncable();
					if (itemFso.getPath().equals(fso.getPath())) {
						sameItem = true;
						break;
					}
				}
			}
		}
		return sameItem;
	}
	
	public static final Boolean containsString(List<String> dest, String elem) {
		Boolean include = false;
		// Comparison calls equals on each list element, so the list must hold no nulls; a null
		// elem simply finds no match.
		for (String item : dest) {
			if (item.equals(elem)) {
				include = true;
				break;
			}
		}
		return include;
	}
	
	public static String getResString(int resId) {
		 // Strings come from the application context, so these two work even when no activity is
		 // showing.
		 Context context = SolriniaApplication.getAppContext();
		 return context.getString(resId);
	}
	
	public static String getFormattedString(int resId, Object... formatArgs) {
		Context context = SolriniaApplication.getAppContext();
		return context.getString(resId, formatArgs);
	}
	
	/**
	 * Binary units with up to two decimals, trailing zeros dropped: 1536 gives "1.5KB", 1048576
	 * gives "1MB". Zero or negative sizes give "0B". DecimalFormat follows the default locale, so
	 * the separator may be a comma.
	 */
	public static String formatFileSize(long size) {
		String fileSize = "";
		if (size <= 0) {
			fileSize = "0B";
			return fileSize;
		}
		float fsize;
		String unit;
		
		if (size < 1024) {
			fsize = size;
			unit = "B";
		} else if (size < 1024 * 1024) {
			fsize = size / 1024.0f;
			unit = "KB";
		} else if (size < 1024 * 1024 * 1024) {
			fsize = size / (1024.0f * 1024);
			unit = "MB";
		} else if (size < 1024l * 1024 * 1024 * 1024) {
			fsize = size / (1024.0f * 1024 * 1024);
			unit = "GB";
		} else {
			fsize = size / (1024.0f * 1024 * 1024 * 1024);
			unit = "TB";
		}
		DecimalFormat df = new DecimalFormat("####.##");
		fileSize = df.format(fsize) + unit;
		return fileSize;
	}
	
	public static String formatTransferRate(long fileLength, long timeInMilliSeconds) {
		String rate;
		if (fileLength <= 0 || timeInMilliSeconds <= 0) {
			rate = "0B/s";
		} else {
			// Bytes per millisecond are truncated before scaling: 5000 bytes in 2000 ms gives 2 *
			// 1000 = 2000 B/s, which formatSpeed shows as "1KB/s".
			long speed = (fileLength / timeInMilliSeconds) * 1000;
			rate = formatSpeed(speed);
		}
		return rate;
	}
	
	/**
	 * Returns null unless syncable is an FSObject and link is set. A file message carries its
	 * formatted size and the link URL, a folder message only the URL; other FSObject kinds yield
	 * null. The text is resolved through the current activity, so one must exist.
	 */
	public static final String buildShareText(Syncable syncable, Link link) {
		String msg = null;
		if (!(syncable instanceof FSObject) || link == null) {
			return null;
		}
		String url = link.getUrl();
		if (syncable instanceof com.solrinia.fsync.File) {
			com.solrinia.fsync.File file = (com.solrinia.fsync.File) syncable;
			long fileSize = file.getSize();
			msg = SolriniaApplication.getActivity().getString(R.string.action_share_msg_file_without_name
					, formatFileSize(fileSize)
					, url);
		} else if (syncable instanceof Folder) {
			msg = SolriniaApplication.getActivity().getString(R.string.action_share_msg_folder_without_name
					, url);
		}
		return msg;
	}
	
	public static final String readStream(InputStream is) {
		BufferedReader rd = null;
		try {
			// Decodes as UTF-8 through a 512 KB buffer.
			rd = new BufferedReader(new InputStreamReader(is, "utf-8"), 512 * 1024);
		} catch (Exception e) {
		}

		String line = null;
		StringBuilder sb = new StringBuilder();
		try {
			// Each line gets a trailing "\n", so the result always ends with a newline when any
			// line was read, and CRLF input comes out as LF. Read errors stop reading silently and
			// return what was collected; the stream is closed in every case.
			while ((line = rd.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (Exception e) {
		} finally {
			try {
				is.close();
			} catch (Exception e) {
			}
		}

		return sb.toString();
	}
	
	/**
	 * Finds the first "name=" anywhere in url and returns the text up to the next "&" or the end,
	 * trimmed: url "a?id=5&x=1" with name "id" gives "5". The value is not percent-decoded. A null
	 * url is caught and yields null.
	 */
	public static String getUrlParam(String url, String name) {
		String value = null;
		try {
			String key = name + "=";
			int keyLen = key.length();
			int idx = url.indexOf(key);
			if (idx < 0) {
				return null;
			}
			int endIndex = url.indexOf("&", idx + keyLen);
			if (endIndex >= 0) {
				value = url.substring(idx + keyLen, endIndex);
			} else {
				value = url.substring(idx + keyLen);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!isEmpty(value)) {
			value = value.trim();
		}

		return value;
	}
	
	/**
	 * Each byte becomes two lowercase hex digits, padded with a leading zero: 0x0A gives "0a", so
	 * a 20-byte SHA-1 digest gives 40 characters.
	 */
	private static String bytesToHex(byte[] hash) {
		String res = "";
		for (int i = 0; i < hash.length; i++) {
			String str = Integer.toHexString(hash[i] & 0xFF);
			if (str.length() == 1)
				res += "0" + str;
			else
				res += str;
		}
		res = res.toLowerCase(Locale.ENGLISH);
		return res;
	}
	
	@SuppressWarnings("unchecked")
	public static final ArrayList<FileItem> sortItems(ArrayList<FileItem> fileItems) {
		if (fileItems != null) {
			ArrayList<FileItem> files = new ArrayList<FileItem>();
			ArrayList<FileItem> folders = new ArrayList<FileItem>();
			files.clear();
			folders.clear();
			for (FileItem item : fileItems) {
				if (item.getLocalFile() != null) {
					if (item.getLocalFile().isDirectory()) {
						folders.add(item);
					} else {
						files.add(item);
					}
				} else if (item.getSyncable() != null) {
					if (item.getSyncable() instanceof Folder) {
						folders.add(item);
					} else if (item.getSyncable() instanceof com.solrinia.fsync.File) {
						files.add(item);
					}
				}
			}
			sortList(folders);
			sortList(files);
			fileItems.clear();
            for (FileItem item : files) {
            	folders.add(item);
            }

			return folders;
		} else {
			return null;
		}
	}
	
	public static final void unbindDevice(Activity context) {
		runSyncTask(context, SyncEvent.EVT_USER_UNBIND_DEV);
	}
	
	@SuppressWarnings("rawtypes")
	public static final void runSyncTask(Activity activity, int evtId) {
		MessagePopup.getInstance().showMessage(R.string.local_dir_clear_data);
		UnbindEventHandler mHandler;
		mHandler = new UnbindEventHandler(evtId, activity);
		ThreadPoolManager.getInstance().execute(new UnbindRunnable(mHandler));
	}
	
	public static void showSoftInput(final Context context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
		// This toggles the keyboard, so if it is already showing the call may hide it.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 2);
	}
	
	public static void hideSoftInput(final Context context, final View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
		// The view must be attached to a window so its window token is valid.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	@SuppressWarnings("deprecation")
	public static void copyToClipboard(Context context, String msg) {
		ClipboardManager cm = (ClipboardManager) context.getApplicationContext().getSystemService(
				Context.CLIPBOARD_SERVICE);
		cm.setText(msg);
	}
	
	
	public static void sendEmail(Context context, String title, String content) {
		try { 
			Uri uri = Uri.parse("mailto:");
			Intent intent = new Intent(Intent.ACTION_SEND, uri);
			// The rfc822 type makes the chooser offer mail apps; the recipient list is left empty
			// for the user to fill in.
			intent.setType("message/rfc822");
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });
			intent.putExtra(Intent.EXTRA_SUBJECT, title);
			intent.putExtra(Intent.EXTRA_TEXT, content);
			// NEW_TASK lets a non-activity context start the chooser. Any failure, such as no
			// matching app, is printed and ignored.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(Intent.createChooser(intent, title));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows or hides the empty_page child of view; a view without that child throws, and the
	 * exception is printed.
	 */
	public static final void setEmptyViewVisible(View view, boolean isShow) {
		try {
			if (!isShow) {
				view.findViewById(R.id.empty_page).setVisibility(View.GONE);
			} else {
				view.findViewById(R.id.empty_page).setVisibility(View.VISIBLE);
				
					if (!AppUtils.isEmpty(null)) {
						((TextView) view.findViewById(R.id.empty_view_text)).setText(null);
					}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the mark control only for an FSObject that has a link and wires it to
	 * OpenFolderClickListener with the handler. INVISIBLE keeps the control's space, so the row
	 * layout does not shift.
	 */
	public static final void bindLinkButton(final FileItem item, ItemView view
			, final Handler handler) {
		try {
			final View ctrl = view.findViewById(R.id.mark);
			if (item == null || !(item.getSyncable() instanceof FSObject)) {
				ctrl.setVisibility(View.INVISIBLE);
				return;
			}
			
			final FSObject fso = (FSObject)item.getSyncable();
			if (!fso.hasLink()) {
				ctrl.setVisibility(View.INVISIBLE);
				return;
			}
			ctrl.setVisibility(View.VISIBLE);
			ctrl.setOnClickListener(new OpenFolderClickListener(fso, handler));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static final void openImageDetail(FileItem item, ArrayList<FileItem> fileItems) {
		// Only an item with a syncable and item type 2001 continues.
		if (item == null || item.getSyncable() == null 
				|| item.getItemType() != 2001) {
			return;
		}

		String remotePath = ((FSObject)item.getSyncable()).getPath();
		
		Bundle bundle = new Bundle();
		// Every item in fileItems is cast to FSObject here, so the list must hold only remote
		// items.
		ArrayList<String> paths = filterImagePaths(fileItems);
		bundle.putStringArrayList("image_list", paths);
		// The detail screen opens only when the tapped item is itself a jpg, png or gif; the image
		// list is built either way.
		if (remotePath.toLowerCase(Locale.ENGLISH).endsWith(".jpg") || remotePath.toLowerCase(Locale.ENGLISH).endsWith(".png")
				|| remotePath.toLowerCase(Locale.ENGLISH).endsWith(".gif")) {
			bundle.putString("remote_path", remotePath);
			FragmentNavigator navigator = FragmentNavigator.getInstance();
			navigator.startActivityMaybeFinish(SolriniaApplication.getActivity(), ImageDetailActivity.class, false, bundle);
		}
	}
	
	/**
	 * Runs the runnable directly on the UI thread when the current activity is a BaseActivity that
	 * is not paused.
	 */
	public static final void runOnMainThread(final Runnable runnable) {
		boolean runAsync = false;
		try {
			if (SolriniaApplication.getActivity() instanceof BaseActivity) {
				BaseActivity activity = (BaseActivity)SolriniaApplication.getActivity();
				if (!activity.isPaused) {
					activity.runOnUiThread(runnable);
					return;
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		try {
			// Looper.prepare throws when this thread already has a looper, such as the main
			// thread; then the message is only posted and no loop is started here.
			Looper.prepare();
		} catch (Exception e) {
			runAsync = true;
		}
		
		try {
			RunnableHandler handler = new RunnableHandler(runnable);
			handler.sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (!runAsync) {
					// Looper.loop does not return until the looper quits, so a thread that had no
					// looper blocks here.
					Looper.loop();
				}
			} catch (Exception e) {
			}
		}
	}
	
	@SuppressWarnings("rawtypes")
	private static void sortList(List l) {
		Collections.sort(l, new NameComparator());
	}
	
	/**
	 * True only for the ACTIVE or DOWNLOADING status codes; null input, or an exception while
	 * reading the status, gives false.
	 */
	public static final boolean isSyncActive(Syncable sync) {
		boolean active = false;
		try {
			if (sync == null) {
				return active;
			}
			
			Status status = sync.getStatus();
			if (status.getCode() == Syncable.ObjectStatus.STATUS_ACTIVE
					|| status.getCode() == Syncable.ObjectStatus.STATUS_DOWNLOADING) {
				active = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return active;
	}
	
	public static boolean isValidName(String name) {
		boolean valid = false;
		// Length 1 to 20 decides validity; the pattern matches any characters, including line
		// breaks.
		if (name != null && name.length() > 0 && name.length() <= 20) {
			String regular = "^[\\s\\S]*$";
			Pattern p = Pattern.compile(regular);
			Matcher m = p.matcher(name);
			if (m.find()) {
				valid = true;
			}
		}
		return valid;
	}
	
	/**
	 * Reads the density from the default display each call instead of the cached screenDensity.
	 */
	public static int dpToPxByDisplay(float dp) {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager)SolriniaApplication.getAppContext()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(metrics);
		float scale = metrics.density;
        int pixels = (int) (dp * scale + 0.5f);
        return pixels;
	}
	
	public static final String getCurrentTimestamp() {
		// Produces MMdd-HHmm-ss with two-digit fields, so March 5 at 09:07:03 gives
		// "0305-0907-03". Calendar months start at 0, hence the plus one.
		return padZero(Calendar.getInstance().get(Calendar.MONTH) + 1)
				+ padZero(Calendar.getInstance().get(Calendar.DATE))
				+ "-" + padZero(Calendar.getInstance().get(Calendar.HOUR_OF_DAY))
				+ padZero(Calendar.getInstance().get(Calendar.MINUTE))
				+ "-" + padZero(Calendar.getInstance().get(Calendar.SECOND));
	}
	
	
	/**
	 * Same as formatFileSize but GB is the largest unit, so 2 TB shows as "2048GB".
	 */
	public static String formatFileSizeShort(long size) {
		String fileSize = "";
		if (size <= 0) {
			fileSize = "0B";
			return fileSize;
		}
		float fsize;
		String unit;
		
		if (size < 1024) {
			fsize = size;
			unit = "B";
		} else if (size < 1024 * 1024) {
			fsize = size / 1024.0f;
			unit = "KB";
		} else if (size < 1024 * 1024 * 1024) {
			fsize = size / (1024.0f * 1024);
			unit = "MB";
		} else {
			fsize = size / (1024.0f * 1024 * 1024);
			unit = "GB";
		}
		DecimalFormat df = new DecimalFormat("####.##");
		fileSize = df.format(fsize) + unit;
		return fileSize;
	}
	
	/**
	 * Looks up a stored local path by the syncable's hash and returns it only when that file
	 * exists and its length equals the syncable's size; otherwise, or on any exception, null.
	 */
	public static final String getLocalFilePath(Syncable syncable) {
		String path = null;
		try {
			String hash = syncable.getHashString();
			String localPath = DatabaseManager.getInstance().findLocalPathByHash(hash);
			if (!AppUtils.isEmpty(localPath)) {
				File file = new File(localPath);
				if (file.exists() && file.length() == syncable.getSize()) {
					path = localPath;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return path;
	}
	
	/**
	 * Like buildShareText, but the message also carries the object's name.
	 */
	public static final String buildShareTextWithName(Syncable syncable, Link link) {
		String msg = null;
		if (!(syncable instanceof FSObject) || link == null) {
			return null;
		}
		FSObject fso = (FSObject)syncable;
		String url = link.getUrl();
		String fileName = fso.getName();
		if (syncable instanceof com.solrinia.fsync.File) {
			long fileSize = ((com.solrinia.fsync.File) syncable).getSize();
			msg = SolriniaApplication.getActivity().getString(R.string.action_share_msg_file, fileName
					, formatFileSize(fileSize), url);
		} else if (syncable instanceof Folder) {
			msg = SolriniaApplication.getActivity().getString(R.string.action_share_msg_folder, fileName
					, url);
		}
		return msg;
	}
	
	/**
	 * Keeps, in list order, the paths ending in .jpg, .png or .gif, compared without case.
	 */
	private static ArrayList<String> filterImagePaths(ArrayList<FileItem> items) {
		ArrayList<String> paths = new ArrayList<String>();
		for (FileItem item : items) {
			String remotePath = ((FSObject)item.getSyncable()).getPath();
			if (remotePath.toLowerCase(Locale.ENGLISH).endsWith(".jpg") || remotePath.toLowerCase(Locale.ENGLISH).endsWith(".png")
					|| remotePath.toLowerCase(Locale.ENGLISH).endsWith(".gif")) {
				paths.add(remotePath);
			}
		}
		return paths;
	}
	
	/**
	 * Reads the time stored under "task_install_update", defaulting to 0, and runs
	 * UpdateCheckRunnable through runOnMainThread when none is stored, the current time has
	 * reached it, or checkType is 1.
	 */
	public static final void checkUpdate(int checkType) {
		long lastInstanceTime = UserConfig.getInstance().getLong(
					"task_install_update", 0);
		if (lastInstanceTime == 0 || System.currentTimeMillis() >= lastInstanceTime || checkType == 1) {
            runOnMainThread(new UpdateCheckRunnable(checkType));
		}
	}
	
	/**
	 * Defaults to 0, so checkStartup follows the schedule until setStartupState changes it.
	 */
	private static int startupState = 0;

	/** The update check type that checkStartup runs with: 0 keeps to the schedule, 1 forces it. */
	public static final void setStartupState(int checkType) {
		startupState = checkType;
	}

	public static final void checkStartup(Activity activity) {
		checkUpdate(startupState);
	}

	/** Reads the external storage state again and returns whether it is mounted. */
	public static final Boolean getStatus() {
		StorageMonitor.updateMountState();
		return StorageMonitor.isMounted();
	}

	/** The app keeps its data on the external storage, so it needs that mounted. */
	public static final boolean checkEnvironment() {
		return getStatus();
	}

	public static final void onReturnToForeground(Activity activity) {
		lockScreenIfNeeded(activity);
	}

	/**
	 * Any non-empty stored lock code opens ScreenSaverActivity.
	 */
	public static final void lockScreenIfNeeded(Context context) {
		String code = UserConfig.getInstance().getString("KEY_FIELD_LOCK_CODE", null);
		if (!AppUtils.isEmpty(code)) {
			FragmentNavigator navigator = FragmentNavigator.getInstance();
			navigator.startActivity(context, ScreenSaverActivity.class);
		}
	}
	
	public static void sendSms(Context context, String content) {
		try {
			// SENDTO with an empty smsto URI opens an SMS app with the body filled in; if starting
			// it fails, the same text goes to the email chooser with an empty subject.
			Uri uri = Uri.parse("smsto:");
			Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
			intent.putExtra("sms_body", content);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			sendEmail(context, "", content);
		}
	}
	
	public static void downloadApk(String first, String second) {
		// The two arguments are passed unchanged to ApkDownloadRunnable, which runs on the shared
		// pool.
		ApkDownloadRunnable task = new ApkDownloadRunnable(first, second);
		ThreadPoolManager.getInstance().execute(task);
	}
	
	/**
	 * Only File objects can qualify; the mime type must be non-null and contain "image/".
	 */
	public static boolean isImageFile(FSObject fso) {
		boolean isImageFile = false;
		if (fso instanceof com.solrinia.fsync.File) {
			com.solrinia.fsync.File file = (com.solrinia.fsync.File)fso;
			isImageFile = file.getMimeType().contains("image/");
		}
		return isImageFile;
	}
	
	public static boolean isValidPassword(String password) {
		boolean valid = false;
		// The only rule is at least six characters; there is no upper bound or content check.
		if (password != null && password.length() >= 6) {
			valid = true;
		}
		return valid;
	}
	
	/**
	 * Builds a pooled message with what set to 10115 and obj set to the resource text plus "...",
	 * so "Loading" becomes "Loading...".
	 */
	public static final Message createMessageWithText(int resId) {
		String displayName = SolriniaApplication.getAppContext().getString(resId);
        Message msg = Message.obtain();
        msg.what = 10115;
        msg.obj = displayName + "...";
        return msg;
	}
	
	/**
	 * Each version check compares SDK_INT with the named release and is true on that release and
	 * any later one.
	 */
	public static final Boolean isIcsOrLater() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Uses whole-number division, so 1536 gives "1KB/s" and 2047 KB/s still shows as "1MB/s" once
	 * past the bound.
	 */
	public static String formatSpeed(long speed) {
		String speedStr;
		if (speed < 1024) {
			speedStr = speed + "B/s";
		} else if (speed < 1024 * 1024) {
			speedStr = (speed / 1024) + "KB/s";
		} else if (speed < 1024 * 1024 * 1024) {
			speedStr = (speed / (1024 * 1024)) + "MB/s";
		} else {
			speedStr = (speed / (1024 * 1024 * 1024)) + "GB/s";
		}
		return speedStr;
	}
	
	/**
	 * Checks if the package is installed.
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		boolean isInstalled = false;
		try {
			// Scans the full installed-package list for an exact name match and logs a hit; an
			// empty name or any error gives false.
			if (!AppUtils.isEmpty(packageName)) {
				PackageManager pm = context.getPackageManager();
				List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
				if (packageInfos != null) {
					for (PackageInfo info : packageInfos) {
						String curPname = info.packageName;
						if (curPname != null && curPname.equals(packageName)) {
							isInstalled = true;
							logDebug("Package[" + packageName + "]:is installed.");
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return isInstalled;
	}
	
	public static boolean isValidEmail(String email) {
		boolean valid = false;
		if (email == null) {
			return valid;
		}
		String regular = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)"
				+ "|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
		Pattern p = Pattern.compile(regular);
		Matcher m = p.matcher(email);
		if (m.find()) {
			valid = true;
		}
		return valid;
	}
	
	/**
	 * Builds a pooled message with arg1 set to 10116 and what set to the given event.
	 */
	public static final Message createMessageWithArg(int evt) {
		 Message msg = Message.obtain();
         msg.arg1 = 10116;
         msg.what = evt;
         return msg;
	}
	
	/**
	 * Returns null for null, empty or malformed input; parse errors are swallowed.
	 */
	public static JSONObject parseJson(String json) {
		JSONObject payload = null;
		if (!AppUtils.isEmpty(json)) {
			try {
				payload = JSON.parseObject(json);
			} catch (Exception e) {
			}
		}
		return payload;
	}
	
	@SuppressWarnings("rawtypes")
	public static final Boolean hasAccounts() {
		// True when StorageHelper reports at least one mounted storage.
		List storages = StorageHelper.getMountedStorages();
		if (storages != null && storages.size() > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Chooses units by range: under a minute seconds, under an hour minutes and seconds, under a
	 * day hours and minutes, under five days days and hours, else the long_time text. 3725000 ms
	 * gives 1 hour and 2 minutes. Zero and negative inputs take the first branch.
	 */
	public static final String formatDuration(long durationInMills) {
		String duration = "";
		if (durationInMills < 1) {
			duration = durationInMills / 1000 + SolriniaApplication.getAppContext()
					.getString(R.string.second);
		} else if (durationInMills < 60000) {
			int seconds = (int)(durationInMills / 1000);
			duration = seconds + SolriniaApplication.getAppContext().getString(R.string.second);
		} else if (durationInMills < 3600000) {
			int minutes = (int)(durationInMills / 60000);
			int seconds = (int)((durationInMills - minutes * 60000) / 1000);
			duration = minutes + SolriniaApplication.getAppContext().getString(R.string.minute) + seconds
					+ SolriniaApplication.getAppContext().getString(R.string.second);
		} else if (durationInMills < 86400000) {
			int hours = (int)(durationInMills / 3600000);
			int minutes = (int)((durationInMills - hours * 3600000) / 60000);
			duration = hours + SolriniaApplication.getAppContext().getString(R.string.hour) + minutes
					+ SolriniaApplication.getAppContext().getString(R.string.minute);
		} else if (durationInMills < 432000000) {
			// Days stay below 5, so days * 86400000 fits in an int.
			int days = (int)(durationInMills / 86400000);
			int hours = (int)((durationInMills - days * 86400000) / 3600000);
			duration = days + SolriniaApplication.getAppContext().getString(R.string.day) + hours
					+ SolriniaApplication.getAppContext().getString(R.string.hour);
		} else {
			duration = SolriniaApplication.getAppContext().getString(R.string.long_time);
		}
		
		return duration;
	}
	
	public static final View getContentView() {
		// Returns the content root of the current activity, so an activity must exist.
		View view = SolriniaApplication.getActivity().findViewById(android.R.id.content);
		return view;
	}
	
	private static final String padZero(int value) {
		return value < 10 ? ("0" + value) : String.valueOf(value);
	}
	
	/**
	 * Normalizes the path, then returns the text after the last slash: "/a//b/c.txt/" becomes
	 * "/a/b/c.txt" and gives "c.txt". A name without slashes is returned whole.
	 */
	public static String getFileName(final String fullPath) {
		String fileName = null;
		if (fullPath == null) {
			return null;
		}

		fileName = normalizePath(fullPath);
		if (fileName.equals("/")) {
			fileName = "/";
		} else {
			int nIndex = fileName.lastIndexOf("/");
			if (nIndex >= 0) {
				fileName = fileName.substring(nIndex + 1);
			}
		}
		return fileName;
	}
	
	/**
	 * A BitmapDrawable with no bitmap, bound to the app's resources for density; it draws nothing.
	 */
	public static final Drawable createDefaultDrawable() {
		Resources res = SolriniaApplication.getAppContext().getResources();
		BitmapDrawable bd = new BitmapDrawable(res);
		return bd;
	}
	
	/**
	 * Strips trailing slashes and cuts at the last slash: "/a/b/" gives "/a", "/a" gives "/", and
	 * a name with no slash gives "/".
	 */
	public static String getParentPath(final String path) {
		String parentPath = null;
		if (path == null) {
			parentPath = null;
		} else {
			if (path.contains("/")) {
				String tmpPath = path;
				while (tmpPath.endsWith("/")) {
					tmpPath = tmpPath.substring(0, tmpPath.length() - 1);
				}

				if (tmpPath.length() == 0) {
					parentPath = "/";
				} else {
					parentPath = tmpPath.substring(0, tmpPath.lastIndexOf("/"));
					if (parentPath.length() == 0) {
						parentPath = "/";
					}
				}
			} else {
				parentPath = "/";
			}
		}
		return parentPath;
	}
	
	public static final long getExternalTotalSpace() {
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Block size and count are held as long, so the product cannot overflow as an int would on
		// large storage.
		long blockSize = statFs.getBlockSize();
		long blockCount = statFs.getBlockCount();
		 
		return blockSize * blockCount;
	}
	
	/**
	 * Strips every trailing slash, then collapses runs of slashes: "/a//b/" becomes "/a/b". A path
	 * made only of slashes becomes empty.
	 */
	public static String normalizePath(final String path) {
		String normPath = null;
		if (path != null) {
			normPath = path;
			while (normPath.endsWith("/")) {
				normPath = normPath.substring(0, normPath.length() - 1);
			}

			if (!normPath.equals("/")) {
				while (normPath.contains("//")) {
					normPath = normPath.replace("//", "/");
				}
			}
		}
		return normPath;
	}
	
	public static final long getExternalAvailableSpace() {
		StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
		long blockSize = statFs.getBlockSize();
		long availCount = statFs.getAvailableBlocks();
		 
		return blockSize * availCount;
	}
	
	/**
	 * Returns the lowercase text after the last dot: "Photo.JPG" gives "jpg", "archive.tar.gz"
	 * gives "gz". Null, empty, no dot or a trailing dot give "".
	 */
	public static String getFileExtension(String fullName) {
		String ext = "";
		if (fullName == null || fullName.length() <= 0) {
			return ext;
		}

		int index = fullName.lastIndexOf('.');
		if (index < 0 || index >= fullName.length() - 1) {
			return ext;
		}

		ext = fullName.substring(index + 1).toLowerCase(Locale.ENGLISH);
		return ext;
	}
	
	/**
	 * Returns null for an empty path, a missing file or a directory. The file is read in 16 KB
	 * chunks into a SHA-1 digest and returned as 40 lowercase hex characters; any open or read
	 * error leaves the result null. Elapsed time is logged.
	 */
	public static String getFileSha1(String filePath) {
		if (isEmpty(filePath)) {
			return null;
		}

		File file = new File(filePath);
		if (!file.exists() || file.isDirectory()) {
			return null;
		}

		String result = null;
		long totalLength = file.length();
		long start = System.currentTimeMillis();
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(file);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-1");
            int len;
            byte buffer[] = new byte[16384];
            while (true) {
                len = inputStream.read(buffer);
                if (len <= 0) {
                    break;
                }
                md.update(buffer, 0, len);
            }

            inputStream.close();
            byte[] hash = md.digest();
            result = bytesToHex(hash);
		} catch (Exception e) {
			e.printStackTrace();
			
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		long end = System.currentTimeMillis();
		FileLogger.debug("Utils", "getFileSHA1 filePath " + filePath + " fileSize " + totalLength + " deltaTime " + (end - start)); 
		if (!isEmpty(result)) {
			result = result.trim();
		}

		return result;
	}
	
    public static final void openMarket() {
    	try {
			// Points the store intent at this app's own package; NEW_TASK is needed because it
			// starts from the application context, and a missing store app ends in a toast.
			final String uriString = "market://details?id=" + SolriniaApplication.getAppContext().getPackageName();
	        Intent intent = new Intent(Intent.ACTION_VIEW);  
	        intent.setData(Uri.parse(uriString));  
	        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        SolriniaApplication.getAppContext().startActivity(intent);  
    	} catch (Exception e) {
    		e.printStackTrace();
    		ToastUtils.showToast( "no market");
    	}
    }
	
	/**
	 * True when a running process named after this package has foreground importance; a null
	 * process list gives false.
	 */
	public static final boolean isAppInForeground() {
		ActivityManager actMgr = (ActivityManager) SolriniaApplication.getAppContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = SolriniaApplication.getAppContext().getPackageName();
		List<ActivityManager.RunningAppProcessInfo> list = actMgr.getRunningAppProcesses();
		if (list != null) {
			for (ActivityManager.RunningAppProcessInfo info : list) {
				if (info.processName.equals(packageName)
						&& info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Only null and zero length count as empty; whitespace-only strings do not.
	 */
	public static boolean isEmpty(String str) {
		return (str == null || str.length() == 0);
	}
	
	public static final Boolean fileExists(String fileSyncPath) {
		if (isEmpty(fileSyncPath)) {
			return false;
		}

		try {
			File file = new File(fileSyncPath);
			if (file.exists()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}
	
	public static boolean isFroyoOrLater() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Only YException is caught and turned into null; other exceptions from the synchronizer
	 * propagate.
	 */
	public static final Syncable findSyncable(String path) {
		try {
			return SolriniaApplication.fileSynchronizer.getSyncable(path);
		} catch (YException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	public static boolean isGingerbreadOrLater() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Walks from the path's syncable up through its parents, looking each parent up again by path,
	 * and returns true as soon as one is synced locally.
	 */
	public static final Boolean isInLocalSync(String remotePath) {
		Syncable syncable = AppUtils.findSyncable(remotePath);
		while (syncable != null && syncable instanceof FSObject) {
			FSObject fso = (FSObject)syncable;
			if (fso.isSyncedLocally()) {
				return true;
			}
			
			fso = fso.getParent();
			if (fso != null) {
				syncable = AppUtils.findSyncable(fso.getPath());
			} else {
				syncable = null;
			}
		}
		return false;
	}
	
	public static boolean isHoneycombOrLater() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * "/" gives ""; otherwise the path is trimmed and a single trailing slash removed, so " /a/b//
	 * " gives "/a/b/". Null or empty input is returned unchanged.
	 */
	public static final String trimTrailingSlash(String filePath) {
		String ret = filePath;
		try {
			if (isEmpty(filePath)) {
				return filePath;
			}

			if (filePath.equals("/")) {
				return "";
			}
			ret = filePath.trim();
			int len = ret.length();
			int index = ret.lastIndexOf("/");
			if (len == index + 1) {
				ret = ret.substring(0, len - 1);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}
	
	public static boolean isHoneycombMr1OrLater() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * When the file exists, a sibling is named with the current time as yyyyMMddHHmmss before the
	 * extension, so notes.txt becomes notes-<time>.txt; without an extension the time is appended.
	 * When it does not exist the original path is created. Creation errors are printed and the
	 * file is still returned.
	 */
	public static final File createBackupFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			String rawName = file.getName();
			String extension = AppUtils.getFileExtension(rawName);
			String timestamp = DateUtils.formatDate(new Date(), "yyyyMMddHHmmss");
			String destName;
			if (AppUtils.isEmpty(extension) || extension.equals("unknown")) {
				destName = rawName + "-" + timestamp;
			} else {
				extension = "." + extension;
				destName = rawName.replace(extension, "-" + timestamp + extension);
			}
			
			file = new File(file.getParent(), destName);
		}
		
		try {
			file.createNewFile();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return file;
	}
	
	public static final Intent createInstallIntent(String fileSyncPath) {
		File apkFile = new File(fileSyncPath);
		// A file URI with the APK mime type; NEW_TASK allows starting from a non-activity context.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return intent;
	}
	
	public static final void logDebug(String msg){
		StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        StringBuffer locationInfo = new StringBuffer();
        // On Android the first stack entries belong to getStackTrace and logDebug itself, so index
        // 3 is the caller; its simple class name, method and source position prefix the message.
        if(stackTraceElements.length >= 4){
            locationInfo.append(stackTraceElements[3].getClassName().substring(stackTraceElements[3].getClassName().lastIndexOf(".")+1)
                    + "." + stackTraceElements[3].getMethodName() + "()[" + stackTraceElements[3].getLineNumber() + "]\t\t");
        }
        
		Log.i("utils", locationInfo + msg);
	}
	
	/**
	 * Deletes every file under path recursively but leaves the directories, now empty, in place. A
	 * missing or non-writable path is skipped. If path is a plain file, it is deleted and a
	 * directory created with its name.
	 */
	public static final void clearDirectory(String path) {
		try {
			File directory = new File(path);
			if (!directory.exists() || !directory.canWrite()) {
				return;
			}

			if (directory.isDirectory()) {
				for (File file : directory.listFiles()) {
					if (file.isDirectory()) {
						clearDirectory(file.getPath());
					} else {
						file.delete();
					}
				}
			} else {
				if (directory.delete()) {
					directory.mkdirs();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String guessMimeTypeFromName(String fileName) {
		String mimeType = null;
		try {
			
			if (!isEmpty(fileName)) {
				String end = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase(Locale.ENGLISH);
				if (end.equals("m4a") || end.equals("mp3") || end.equals("mid") || end.equals("xmf") || end.equals("ogg")
						|| end.equals("wav")) {
					mimeType = "audio/*";

				} else if (end.equals("3gp") || end.equals("mp4") || end.equals("rmvb") || end.equals("avi") || end.equals("wmv")
						|| end.equals("mov") || end.equals("mkv") || end.equals("asf") || end.equals("flv") || end.equals("mpg") || end.equals("vob")) {
					mimeType = "video/*";
				} else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
						|| end.equals("jpeg") || end.equals("bmp")) {
					mimeType = "image/*";
				} else if (end.equals("apk")) {
					mimeType = "application/vnd.android.package-archive";
				} else if ((end.equals("pps") || end.equals("ppt") || end.equals("pptx"))) {
					mimeType = "application/vnd.ms-powerpoint";
				} else if (end.equals("vcf")) {
					mimeType = "text/x-vcard";
				} else if ((end.equals("xls") || end.equals("xlsx"))) {
					mimeType = "application/vnd.ms-excel";
				} else if ((end.equals("doc") || end.equals("docx"))) {
					mimeType = "application/msword";
				} else if (end.equals("pdf")) {
					mimeType = "application/pdf";
				} else if (end.equals("chm")) {
					mimeType = "application/x-chm";
				} else if (end.equals("txt") || end.equals("lrc")) {
					mimeType = "text/plain";
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mimeType;
	}

	/** Starts the sign-in screen on a new task after the app's screens are closed. */
	public static final void openPage(int page) {
		BaseActivity.finishAll();
		Intent intent = new Intent(SolriniaApplication.getAppContext(), AuthorizeActivity.class);
		// CLEAR_TASK with NEW_TASK empties any existing task, so back cannot return to the closed
		// screens.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		SolriniaApplication.getAppContext().startActivity(intent);
	}

	public static String normalizeUrl(String url) {
		// Only trims whitespace; a null url throws.
		return url.trim();
	}

	public static final void shareToQQ(Activity activity, String text) {
		// Checks that the target package is installed, otherwise shows a toast; the text is then
		// sent with ACTION_SEND restricted to that package.
		if (!isPackageInstalled(activity, "com.tencent.mobileqq")) {
			ToastUtils.showToast(getFormattedString(R.string.app_not_installed, getResString(R.string.shell_qq)));
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.setPackage("com.tencent.mobileqq");
		activity.startActivity(intent);
	}

	/** Opens a QR code scanner app, where one is installed. */
	public static final void scanQrCode() {
		Activity activity = SolriniaApplication.getActivity();
		Intent intent = new Intent("com.google.zxing.client.android.SCAN");
		// resolveActivity returns null when no app handles the scan action, which leads to a toast
		// instead of a crash. The current activity must exist.
		if (intent.resolveActivity(activity.getPackageManager()) == null) {
			ToastUtils.showToast(getFormattedString(R.string.app_not_installed, getResString(R.string.shell_qr_scan)));
			return;
		}
		activity.startActivity(intent);
	}

	/** A local file as the JSON entry the upload screens list: name, paths, size, time, folder flag. */
	public static final JSONObject getFileInfo(String path) {
		File file = new File(path);
		JSONObject info = new JSONObject();
		info.put("name", file.getName());
		info.put("path", file.getAbsolutePath());
		// path and localpath hold the same absolute path; bytes and modified come from the file,
		// and both are 0 for a missing file.
		info.put("localpath", file.getAbsolutePath());
		info.put("bytes", file.length());
		info.put("modified", file.lastModified());
		info.put("is_dir", file.isDirectory());
		return info;
	}

	/** Decode options that scale the image at path down to about width x height. */
	public static final BitmapFactory.Options getBitmapOptions(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode only reads bounds into options, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		// Doubles the sample size while one more halving still meets the target in both
		// dimensions. For 1000 x 800 and 96 x 96: 500/400, 250/200 and 125/100 all pass, 62 fails,
		// so sampleSize is 8 and the decode gives 125 x 100. An unreadable file leaves it at 1.
		while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return options;
	}

	/** A small picture of the entry's local image file, or null for other files. */
	public static final Bitmap getThumbnail(JSONObject file) {
		String localPath = file.getString("localpath");
		// Only local paths whose extension is in imageExtensions are decoded, at about 96 x 96.
		if (localPath == null || !imageExtensions.contains(getFileExtension(localPath).toLowerCase())) {
			return null;
		}
		return BitmapFactory.decodeFile(localPath, getBitmapOptions(localPath, 96, 96));
	}

	/**
	 * Icons are the same thumbnails, so non-image files get null.
	 */
	public static final Bitmap getFileIcon(JSONObject file) {
		return getThumbnail(file);
	}

	public static final Date parseDate(String date, String format) {
		try {
			// Parses with the US locale so month and day names do not depend on the device
			// language; a parse failure or null input gives null.
			return new SimpleDateFormat(format, Locale.US).parse(date);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Treats a local file as a copy only when it exists and its length equals size exactly.
	 */
	public static final boolean hasLocalCopy(String localPath, long size) {
		File file = new File(localPath);
		return file.exists() && file.length() == size;
	}
}
