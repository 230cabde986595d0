/*
 * Shows a fixed toast when changeRemotePath rejects an empty or root remote path.
 */
package com.solrinia.filemenu;

import com.solrinia.utils.ToastUtils;

final class RootDirWarning implements Runnable {
	final PhotoBackupManager manager;

	RootDirWarning(PhotoBackupManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		ToastUtils.showToast("不能选择根目录");
	}
}
