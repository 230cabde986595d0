package com.solrinia.service;

import android.content.Intent;
import android.net.Uri;

import com.solrinia.SolriniaApplication;
import com.solrinia.data.AlbumInfo;
import com.solrinia.data.FileItem;
import com.solrinia.data.UserConfig;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.filemenu.PhotoBackupManager;
import com.solrinia.task.CreateFolderTask;
import com.solrinia.utils.MediaFileScanner;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Takes intents off the service queue one at a time and dispatches them by action.
 */
final class TaskConsumer extends Thread {
	
	final SolriniaService service;
	
	TaskConsumer(SolriniaService service) {
		super();
		this.service = service;
	}

	@Override
	public final void run() {
		while (SolriniaService.isServiceRunning) {
			// This size check runs without the lock, so it is only a hint.
			if (service.eventQueue.size() == 0) {
				try {
					synchronized (service.eventQueue) {
						if (service.eventQueue.size() == 0)
							service.eventQueue.wait();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				Intent intent;
				synchronized (service.eventQueue) {
					// Checked again under the lock, because the queue may have been drained since
					// the unlocked check.
					if (service.eventQueue.size() == 0)
						continue;
					intent = (Intent) service.eventQueue.removeFirst();
				}
					String action = intent.getAction();
					// The install branch reads this extra as a file path; the Y tasks as their payload.
					String path = intent.getStringExtra("information");
					if (action == null)
						continue;
					if (action.equals("task_install_update")) {
						File file = new File(path);
						Intent installIntent = new Intent(
								Intent.ACTION_VIEW);
						installIntent.setDataAndType(Uri.fromFile(file),
								"application/vnd.android.package-archive");
						// Needed because the activity is started from a Service context, not from
						// an Activity.
						installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						service.startActivity(installIntent);
					} else if (action.equals("begintobackup")) {
						// Consent is stored per account, under the email followed by
						// agree_to_backup.
						String userName = UserConfig.getInstance().getString(
								"reg_email", null);
						boolean agreeToBackup = UserConfig.getInstance()
								.getBoolean(userName + "agree_to_backup",
										false);
						// Runs once: is_first_backup is cleared before scanning, so later
						// begintobackup broadcasts skip this branch.
						if (agreeToBackup && UserConfig.getInstance()
								.getBoolean("is_first_backup", true)) {
							if ((service.photoList != null)
									&& (service.photoList.size() > 0)) {
								service.photoList.clear();
							}
							UserConfig.getInstance().putBoolean(
									"is_first_backup", false);
							ArrayList<File> photolist = MediaFileScanner
									.getInstance().findMediaFiles(
											SolriniaApplication.dcimRoot);
							if (photolist != null) {
								for (int i = 0; i < photolist.size(); i++) {
									File file = photolist.get(i);
									// The name match ignores case and covers jpg, png, mp4 and gif
									// only, while collectMediaFiles also accepts 3gp and jpeg.
									String name = file.getName().toLowerCase(
											Locale.ENGLISH);
									if (name.endsWith(".jpg")
										|| name.endsWith(".png")
										|| name.endsWith(".mp4")
										|| name.endsWith(".gif")) {
										service.photoList.add(new FileItem(file));
					                    AlbumInfo albumInfo = new AlbumInfo(file.getName(), file.getPath(), null);
					                    service.uploadQueue.insertAlbumInfo(albumInfo);
									}
								}
							}
		                    // The folder task reports through uiHandler, and ServiceHandler then
		                    // uploads the collected photoList.
		                    CreateFolderTask createFolderTask = new CreateFolderTask(service.uiHandler, "/", "Camera");
		                    ThreadPoolManager threadPoolManager = ThreadPoolManager.getInstance();
		                    threadPoolManager.execute(createFolderTask);
						}
					} else if (action
							.equals("task_action_backup_photos")) {
						boolean agreeToBackup = false;
						long backupOn = UserConfig.getInstance().getLong(
								"key_photo_backup_on", 0);
						String userName = UserConfig.getInstance().getString(
								"reg_email", null);
						agreeToBackup = UserConfig.getInstance().getBoolean(
								userName + "agree_to_backup", false);
						// backupOn holds the time backup was first enabled. Once it is set, backup
						// starts without checking consent again.
						if (backupOn > 0) {
							PhotoBackupManager.getInstance().startBackup();
						} else if (agreeToBackup) {
							backupOn = System.currentTimeMillis();
							UserConfig.getInstance().putLong(
									"key_photo_backup_on", backupOn);
							PhotoBackupManager.getInstance().startBackup();

						}
					} else if (action.startsWith("task")) {
						// The Y screens' tasks run off this thread, so the queue lock is not held.
						ThreadPoolManager.getInstance().execute(new YTaskRunnable(action, path));
					}
			}
		}
	}

}
