package com.solrinia.listener;

/**
 * Start, pause, resume and stop hooks for lifecycle-aware components.
 */
public interface LifecycleListener {

	public void onStart2();
	
	public void onPause2();

	public void onResume2();

	public void onStop2();

}
