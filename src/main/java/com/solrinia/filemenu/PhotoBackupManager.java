/*
 * Keeps the photo backup state for one remote folder: which local image files to scan, which have
 * been uploaded with what SHA-1 and remote name, and whether the scan loop runs. startBackup
 * registers two receivers, reloads the remote path and the local folder list from UserConfig, and
 * hands a BackupScanTask to the thread pool. That task calls ensureRemoteFolder, getBackedSize,
 * loadLocalPhotos and uploadPhoto in turn, sharing localPhotos, backedPhotos and remotePath with
 * this object. Upload records are written both to DatabaseManager and to the in-memory
 * backedPhotos map. changeRemotePath and resetBackup stop the loop and clear that state, and
 * getPendingFiles lists the image files already in the remote folder.
 */
package com.solrinia.filemenu;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.solrinia.Syncable;
import com.solrinia.SyncableIterator;
import com.solrinia.YException;
import com.solrinia.Solrinia;
import com.solrinia.SolriniaApplication;
import com.solrinia.data.DayIndexedFiles;
import com.solrinia.data.StringPair;
import com.solrinia.data.UserConfig;
import com.solrinia.db.DatabaseManager;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.fsync.File;
import com.solrinia.fsync.Folder;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.MediaUtil;
import com.solrinia.utils.ThumbnailLoader;

import java.util.HashMap;
import java.util.TreeSet;

import org.json.JSONArray;

public final class PhotoBackupManager {

	private static PhotoBackupManager instance = null;
	private BroadcastReceiver mobileReceiver = new MobileBackupReceiver(this);
	private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
	/**
	 * The scan loop now scheduled. A loop that is no longer this one ends, so a stop followed at
	 * once by a start never leaves two loops running.
	 */
	volatile Runnable scanTask = null;
	/**
	 * Set by startBackup and cleared by stopBackup. startBackup tests it to stay a no-op while a
	 * loop runs, and the scan loop tests it on every pass and photo.
	 */
	boolean running = false;
	/**
	 * Sorted local image paths. loadLocalPhotos only adds to this set, so a deleted file stays
	 * listed until the set is replaced, and the scan skips it through fileExists.
	 */
	TreeSet localPhotos = new TreeSet();
	/**
	 * Stays null until getBackupPaths runs. An empty set means the public DCIM folder is scanned.
	 */
	private TreeSet backupPaths = null;
	/**
	 * Maps a local path to a StringPair whose first value is the SHA-1 and whose second is the
	 * remote path. getBackedSize loads it lazily from the database, and clearState sets it back to
	 * null.
	 */
	HashMap backedPhotos;
	String remotePath;

	public static final PhotoBackupManager getInstance() {
		if (instance == null)
			instance = new PhotoBackupManager();
		return instance;
	}

	/**
	 * Writes the database first, then the map, and creates the map if clearState left it null. A
	 * second record for the same path replaces the first.
	 */
	private void recordBackup(String localFile, String localHash,
			String remoteFile) {
		DatabaseManager.getInstance().saveBackedPhoto(localFile, localHash,
				remoteFile);
		if (backedPhotos == null) {
			backedPhotos = new HashMap();
		}
		StringPair pair = new StringPair(localHash, remoteFile);
		StringPair oldPair = (StringPair) backedPhotos.put(localFile, pair);
		if (oldPair != null) {
			backedPhotos.remove(localFile);
			backedPhotos.put(localFile, pair);
		}
	}

	/**
	 * Returns true only after a new upload succeeds. It returns false when the file is already on
	 * the server (after recording it), when the local file is missing, when there is no
	 * synchronizer, or when a YException is thrown.
	 */
	final boolean uploadPhoto(String localFile, String localHash) {
		boolean varReturn = false;

		if (!AppUtils.fileExists(localFile))
			return false;
		if (SolriniaApplication.fileSynchronizer == null) {
			return false;
		}
		long spendTime = System.currentTimeMillis();

		try {
			// For example, /Camera and /sdcard/DCIM/a.jpg give /Camera/a.jpg. An existing record's
			// remote name takes over, so a changed file whose earlier upload still exists is only
			// recorded again with the new hash, not uploaded.
			String remoteFile = remotePath + "/" + AppUtils.getFileName(localFile);
			
			StringPair pair = null;
			if (backedPhotos != null) {
				pair = (StringPair) backedPhotos.get(localFile);
			}
			if (pair != null) {
				remoteFile = pair.getSecond();
			}
			
			// Already on the server: only record it
			File remote = getRemoteFile(remoteFile);
			if (remote != null) {
				recordBackup(localFile, localHash, remoteFile);
				return false;
			}
			
			remote = SolriniaApplication.fileSynchronizer.uploadFile(remoteFile,
					localFile, false ,
					true );
			
			// Throttles on the elapsed time: above 20000 ms it pauses 1000 ms, below 100 ms it
			// pauses 100 ms, and in between there is no pause.
			long remain = System.currentTimeMillis() - spendTime;
			if (remote != null) {
				recordBackup(localFile, localHash, remoteFile);
				varReturn = true;
				AppUtils.logDebug("iterator upload remaining=" + remain);
				if (remain > 20000) {
					sleep(1000);
				} else if (remain < 100) {
					sleep(100);
				}
			}
		} catch (YException e) {
			e.printStackTrace();
			long currentTime = System.currentTimeMillis() - spendTime;
			AppUtils.logDebug("upload YException " + e + " remaining=" + currentTime);
			// Backs off 5000 ms. The file stays unrecorded, so the next pass tries it again.
			sleep(5000);
		}

		return varReturn;
	}

	/**
	 * Any exception from Thread.sleep is caught and printed, so an interrupt only cuts the pause
	 * short.
	 */
	static void sleep(long timems) {
		try {
			Thread.sleep(timems);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void setRemotePath(String remotePath) {
		// An empty or unchanged path is ignored. Otherwise the path is set in memory and saved
		// under key_photo_backup_remote_path.
		if (AppUtils.isEmpty(remotePath) || remotePath.equals(this.remotePath)) {
			return;
		}

		this.remotePath = remotePath;
		UserConfig.getInstance().putString(
				"key_photo_backup_remote_path",
				this.remotePath);
	}

	/**
	 * A failed lookup, or an object that cannot be cast to File, gives null.
	 */
	private static File getRemoteFile(String remotePath) {
		File file = null;
		try {
			Syncable obj = SolriniaApplication.fileSynchronizer
					.getSyncable(remotePath);
			file = (File) obj;
		} catch (Exception e) {
		}
		return file;
	}

	final void loadLocalPhotos() {
		if (localPhotos == null)
			localPhotos = new TreeSet();

		// With no chosen folders it scans the public DCIM folder with true as the last argument.
		// Chosen folders are each scanned with false.
		if (backupPaths == null || backupPaths.size() == 0) {
			MediaUtil.countImageFiles(SolriniaApplication.publicDcimDir,
					localPhotos, true);
		} else {

			for (String locolPath : (TreeSet<String>) backupPaths) {
				MediaUtil.countImageFiles(locolPath, localPhotos, false);
			}
		}
	}

	/**
	 * Sets both collections to null. getBackedSize reloads backedPhotos from the database, and
	 * loadLocalPhotos recreates localPhotos.
	 */
	private void clearState() {
		if (backedPhotos != null) {
			backedPhotos.clear();
			backedPhotos = null;
		}
		if (localPhotos != null) {
			localPhotos.clear();
			localPhotos = null;
		}
	}

	/**
	 * Returns the existing remote folder, creates it on the first backup, or returns null when the
	 * lookup fails, the backup is reset, or creation throws.
	 */
	final Folder ensureRemoteFolder() {

		Syncable obj = null;
		try {
			obj = SolriniaApplication.fileSynchronizer.getSyncable(remotePath);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		Folder remote = null;
		try {
			if (obj instanceof Folder)
				return (Folder) obj;
			if (obj != null) {
				// The path is taken by something that is not a folder, so use a device-specific one
				setRemotePath(remotePath + "_" + SolriniaApplication.deviceModel);
			}
			// After the first backup a missing folder is not recreated. The backup is reset
			// instead, and task_remote_path_not_exists is broadcast.
			if (!UserConfig.getInstance().getBoolean(
					"is_first_photo_backup", true)) {

				AppUtils.logDebug(remotePath + " DOES NOT EXISTS!!!!!!!!!!!!!!!!!!");

				BroadcastHelper
						.sendBroadcast("task_remote_path_not_exists");
				resetBackup();
				return null;
			}
			remote = SolriniaApplication.fileSynchronizer.createFolder(remotePath,
					false);
			// The flag is cleared only after createFolder returns, so if creation throws, the next
			// call tries to create the folder again.
			UserConfig.getInstance().putBoolean(
					"is_first_photo_backup", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return remote;
	}

	/**
	 * getBackupPaths must have run first so the current set exists. A changed set replaces
	 * localPhotos, so the next load starts empty, and the set is saved as a JSON array string.
	 */
	public final void setBackupPaths(TreeSet backupPaths) {

		if (!this.backupPaths.equals(backupPaths)) {

			localPhotos = new TreeSet();

			this.backupPaths = backupPaths;

			JSONArray pathsJSONArray = new JSONArray(backupPaths);

			String jsonstr = pathsJSONArray.toString();

			AppUtils.logDebug("jsonstr:" + jsonstr);

			if (AppUtils.isEmpty(jsonstr)) {

				UserConfig.getInstance().remove(
						"key_local_photo_backup_paths");
			} else {

				UserConfig.getInstance()
						.putString(
								"key_local_photo_backup_paths",
								jsonstr);
			}
		}
	}

	/**
	 * Returns true only when the path changed and the backup was restarted. A root or empty path
	 * and an unchanged path each post a toast and return false.
	 */
	public final boolean changeRemotePath(String rpath) {

		AppUtils.logDebug(" current remotePath = " + remotePath
				+ "; new remotePath = " + rpath);

		if (AppUtils.isEmpty(rpath) || rpath.trim().equals("/")) {
			AppUtils.runOnMainThread(new RootDirWarning(this));
			return false;
		}

		// getRemotePath rereads the saved value, which defaults to /Camera, so the comparison is
		// made against what is stored rather than the field.
		if (!rpath.equals(getInstance().getRemotePath())) {

			AppUtils.logDebug("new remotePath is " + rpath);

			setRemotePath(rpath);

			// The old records name files in the old folder, so they are dropped before the restart
			// uploads into the new one.
			DatabaseManager.getInstance().clearBackedPhotos();

			// stopBackup clears running, so the following startBackup, which returns early while
			// running, schedules a new scan loop, and the old one ends.
			stopBackup();
			clearState();
			startBackup();
		} else {

			AppUtils.logDebug("SAME PATH!!!!!!!!!!!!!!!");

			AppUtils.runOnMainThread(new SameDirWarning(this));
			return false;
		}
		return true;
	}

	/**
	 * Overwrites the field with the saved value on every call, so a path changed only in memory is
	 * lost here.
	 */
	public final String getRemotePath() {

		remotePath = UserConfig.getInstance().getString(
				"key_photo_backup_remote_path", "/Camera");
		return remotePath;
	}

	/**
	 * Rebuilds a new set from the saved JSON on every call. A missing key or a null parse leaves
	 * it empty, and a parse exception is caught and also leaves it empty.
	 */
	public final TreeSet getBackupPaths() {

		backupPaths = new TreeSet();

		try {

			String jsonstr = UserConfig
					.getInstance()
					.getString(
							"key_local_photo_backup_paths",
							null);

			com.alibaba.fastjson.JSONArray pathsJSONArray = com.alibaba.fastjson.JSONArray.parseArray(jsonstr);

			if (pathsJSONArray != null) {

				for (int i = 0; i < pathsJSONArray.size(); i++) {

					String path = pathsJSONArray.getString(i);
					backupPaths.add(path);
				}
			}
		} catch (Exception e) {

			e.printStackTrace();
			backupPaths.clear();
		}

		if (backupPaths.isEmpty()) {
		}

		return backupPaths;
	}

	/**
	 * Reads the database only while the map is null, so the first call after clearState reloads
	 * it. Any exception gives 0.
	 */
	public final int getBackedSize() {

		try {

			if (backedPhotos == null) {

				backedPhotos = DatabaseManager.getInstance().getBackedPhotos();
			}

			if (backedPhotos != null) {

				return backedPhotos.size();
			}
		} catch (Exception e) {

			e.printStackTrace();
			AppUtils.logDebug("getBackedSize Exception: " + e);
		}
		return 0;
	}

	/**
	 * An empty set triggers a rescan on every call.
	 */
	public final int getLocalSize() {
		if (localPhotos == null || localPhotos.isEmpty()) {
			loadLocalPhotos();
		}
		return localPhotos.size();
	}

	/**
	 * Returns at once while running is true. Otherwise it registers both receivers, loads the path
	 * and folders, then schedules a new loop.
	 */
	public final void startBackup() {
		if (running) {
			return;
		}
		AppUtils.logDebug("BACKUP IS START");
		IntentFilter mobileFilter = new IntentFilter();
		mobileFilter
				.addAction("task_allow_mobile_backup_photo");
		BroadcastHelper.register(mobileReceiver, mobileFilter);

		IntentFilter connFilter = new IntentFilter();
		connFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		
		// Registering again first unregisters it, as BroadcastHelper.register does.
		try {
			// Unregistering a receiver that was never registered throws IllegalArgumentException,
			// which is ignored here.
			SolriniaApplication.getAppContext().unregisterReceiver(connectivityReceiver);
		} catch (IllegalArgumentException e) {
		}
		SolriniaApplication.getAppContext().registerReceiver(connectivityReceiver, connFilter);
		
		getRemotePath();
		getBackupPaths();

		try {
			// running is set before the task is scheduled so that its loop condition holds. If
			// execute throws, running is cleared again.
			running = true;
			// Replacing scanTask makes any older loop end at its next check.
			scanTask = new BackupScanTask(this);
			ThreadPoolManager.getInstance().execute(scanTask);
		} catch (Exception e) {
			e.printStackTrace();
			running = false;
		}
	}

	/**
	 * Both receivers stay registered, so a later network change or mobile permission restarts the
	 * backup while it is on.
	 */
	public final void stopBackup() {
		AppUtils.logDebug("THREAD IS STOPPED");
		running = false;
	}

	/**
	 * Returns to first-backup state. Every backup key, including is_first_photo_backup, and all database
	 * records are removed.
	 */
	public final void resetBackup() {
		// Stops the loop before clearing, so no later pass records into the collections that are
		// being reset.
		stopBackup();
		clearState();
		ThumbnailLoader.getInstance().release();
		UserConfig.getInstance().remove(
				"key_photo_backup_on");
		UserConfig.getInstance().remove(
				"key_photo_backup_remote_path");
		UserConfig.getInstance().remove(
				"key_local_photo_backup_paths");
		UserConfig.getInstance().remove(
				"key_allow_mobile_backup_photo");
		
		UserConfig.getInstance().remove("is_first_photo_backup");
		DatabaseManager.getInstance().clearBackedPhotos();
	}

	/**
	 * Returns null for an empty path, a missing synchronizer, or a folder that ensureRemoteFolder
	 * cannot give, which may also reset the whole backup. It returns an empty DayIndexedFiles when
	 * nothing is listed. Calls are serialized only against other getPendingFiles calls.
	 */
	public final synchronized DayIndexedFiles getPendingFiles() {
		DayIndexedFiles dayIndexedFiles = null;
		getRemotePath();
		dayIndexedFiles = new DayIndexedFiles();
		if (AppUtils.isEmpty(remotePath)
				|| SolriniaApplication.fileSynchronizer == null) {
			return null;
		}
		try {
			SyncableIterator iterator = null;
			// For the root path the whole account is listed, newest first; otherwise only the
			// backup folder is listed.
			if (remotePath.equals("/")) {
				iterator = SolriniaApplication.fileSynchronizer.iterator(
						Solrinia.SortParameter.BY_LAST_MOD_TIME,
						Solrinia.SortOrder.DESCENDING);
			} else {
				Folder remote = null;
				try {
					remote = ensureRemoteFolder();
					if (remote == null) {
						return null;
					}
					iterator = remote.iterator(Solrinia.SortParameter.BY_LAST_MOD_TIME,
							Solrinia.SortOrder.DESCENDING);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (iterator == null||iterator.size()<=0) {
				return dayIndexedFiles;
			}
			iterator.begin();
			while (iterator.hasNext()) {
				Syncable ob = iterator.next();
				// Folders and non-image files are skipped.
				if (ob instanceof File) {
					File file = (File) ob;
					if (AppUtils.isImageFile(file)) {
						dayIndexedFiles.add(file);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dayIndexedFiles;
	}
}
