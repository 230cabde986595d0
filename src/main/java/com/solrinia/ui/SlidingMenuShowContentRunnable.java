/*
 * Calls showContent on the activity's slidingMenu when run.
 */
package com.solrinia.ui;

final class SlidingMenuShowContentRunnable implements Runnable {
	
	final SlidingMenuContentActivity activity;
	
	SlidingMenuShowContentRunnable(SlidingMenuContentActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.slidingMenu.showContent();
	}
}
