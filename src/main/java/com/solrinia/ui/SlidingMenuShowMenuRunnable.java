/*
 * Calls showMenu on the activity's slidingMenu when run.
 */
package com.solrinia.ui;

final class SlidingMenuShowMenuRunnable implements Runnable {
	
	final SlidingMenuContentActivity activity;
	
	SlidingMenuShowMenuRunnable(SlidingMenuContentActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.slidingMenu.showMenu();
	}
}
