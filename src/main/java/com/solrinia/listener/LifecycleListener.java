package com.solrinia.listener;

/**
 * Start, pause, resume and stop hooks for lifecycle-aware components.
 */
public interface LifecycleListener {

	public void onStart2();
	
	public void onPause();

	public void onResume();

	public void onStop2();

}
