/*
 * Shows the remote_bkup_foler_deleted string as a toast; SlidingMenuReceiver posts this runnable
 * to the main thread.
 */
package com.solrinia.ui;

import com.solrinia.R;
import com.solrinia.utils.ToastUtils;

final class SlidingMenuToastRunnable implements Runnable{
	
	final SlidingMenuReceiver handler;
	
	SlidingMenuToastRunnable(SlidingMenuReceiver handler){
		this.handler = handler;
	}

	@Override
    public void run() {
		ToastUtils.showToast(R.string.remote_bkup_foler_deleted);
	}
}
