/*
 * Shows a fixed toast when changeRemotePath is given the path already saved.
 */
package com.solrinia.filemenu;

import com.solrinia.utils.ToastUtils;

final class SameDirWarning implements Runnable {
	final PhotoBackupManager manager;

	SameDirWarning(PhotoBackupManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		ToastUtils.showToast("相同目录");
	}

}
