/*
 * Runs the photo backup loop on a ThreadPoolManager thread started by
 * PhotoBackupManager.startBackup. It reads and writes the manager's running, scanTask, remotePath,
 * localPhotos and backedPhotos fields directly, with no lock. Each pass posts broadcasts when the
 * local scan ends and after each upload, and the photo list is rebuilt only by adding to it.
 */
package com.solrinia.filemenu;

import com.solrinia.SolriniaApplication;
import com.solrinia.data.StringPair;
import com.solrinia.utils.AppUtils;

import java.util.Iterator;

/**
 * Repeats until running is cleared or a newer loop is scheduled: ensure the folder, load records
 * and the local list, upload each photo whose hash differs from its record, then sleep.
 */
final class BackupScanTask implements Runnable {
	final PhotoBackupManager manager;

	BackupScanTask(PhotoBackupManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {

		// Testing scanTask as well as running retires this loop after a restart, even if running
		// is set back to true before it wakes.
		while (manager.running && manager.scanTask == this) {

			// An empty path clears running, but this pass still waits the 10000 ms at the bottom
			// before the loop condition sees it.
			if (AppUtils.isEmpty(manager.remotePath)) {
				manager.stopBackup();
			} else if (SolriniaApplication.fileSynchronizer != null) {

				// Its Folder result is ignored. When it resets the backup, running is cleared, so
				// this pass uploads nothing but still sleeps before ending.
				manager.ensureRemoteFolder();

				manager.getBackedSize();

				manager.loadLocalPhotos();
				
				BroadcastHelper
						.sendBroadcast("task_local_photo_scan_over");

				Iterator iterator = manager.localPhotos.iterator();

				if (iterator != null) {

					if (iterator.hasNext()) {

						AppUtils.logDebug("iterator START  localPhotos.size()="
								+ manager.localPhotos.size() + " backedPhotos.size="
								+ manager.backedPhotos.size()
								+ ";\thasNext=" + iterator.hasNext()
								+ ";\tisRunning=" + manager.running);

						// Rechecked for each photo, so a stop or restart takes effect between
						// uploads and not only between passes.
						while (iterator.hasNext() && manager.running && manager.scanTask == this) {
							String local = (String) iterator.next();
							if (AppUtils.fileExists(local)) {
								String localHash = AppUtils.getFileSha1(local);
								
								// Backed up already when the stored hash matches the current one
								boolean isBacked = false;
								if (manager.backedPhotos != null
										&& manager.backedPhotos.size() != 0) {

									StringPair pair = (StringPair) manager.backedPhotos
											.get(local);
									// A record with a different hash sends the file to uploadPhoto
									// again, which reuses the record's remote name.
									if (pair != null && localHash.equals(pair.getFirst())) {
										isBacked = true;
									}
								}
								if (!isBacked) {
									boolean uploaded = manager.uploadPhoto(local, localHash);
									if (uploaded) {
										BroadcastHelper
												.sendBroadcast("task_local_photo_backup_uploaded");
									}
								} else {
									manager.sleep(10);
								}
							}
						}
					}
				}

				// The wait before the next pass is 20000 ms when appReady is set and 50000 ms
				// otherwise, and then 10000 ms more below.
				if (SolriniaApplication.appReady) {
					AppUtils.logDebug("SCANNING END WILL SLEEP 200 secs");
					manager.sleep(200 * 100);
				} else {
					AppUtils.logDebug("SCANNING END WILL SLEEP 50 secs");
					manager.sleep(50 * 1000);
				}

			} else {
				AppUtils.logDebug("mFileSynchronizer IS NULL");
			}
			
			PhotoBackupManager.sleep(10 * 1000);


			AppUtils.logDebug("PHOTOBACKUPMANAGER WILL SLEEP 10 secs");
		}


	}

}
