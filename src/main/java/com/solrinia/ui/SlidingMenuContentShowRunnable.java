/*
 * Calls showContent on the activity's slidingMenu when run.
 */
package com.solrinia.ui;

final class SlidingMenuContentShowRunnable implements Runnable {
	
	final SlidingMenuContentActivity activity;
	
	SlidingMenuContentShowRunnable(SlidingMenuContentActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.slidingMenu.showContent();
	}
}
