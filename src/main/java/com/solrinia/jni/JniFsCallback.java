/*
 * Bridges native sync callbacks to Java listeners. Native code calls an nOn method with an event
 * handle in text form, and NativeEvent.strAddrToEvent turns it into a SyncEvent. The matching on
 * method then passes the event to every callback that the owning FileSynchronizerImpl lists.
 * Events that cannot be resolved are dropped without notice, and the listener list is fetched
 * again for each event.
 */
package com.solrinia.jni;

import com.solrinia.SyncCallback;
import com.solrinia.SyncEvent;

/** 回调实现 */
public class JniFsCallback implements SyncCallback {
	/**
	 * The synchronizer is kept only so its callback list can be read when an event arrives.
	 */
	public JniFsCallback(FileSynchronizerImpl fsync) {
		fsync_ = fsync;
	}
	
	// Used as native callback's JNI entry points.
	
	public void nOnCancel(String eventAddr) {
		// A handle that yields no event is ignored, so listeners never receive a null event.
		SyncEvent event = NativeEvent.strAddrToEvent(eventAddr);
		if (event != null) {
			onCancel(event);
		}
	}
	
	public void nOnChange(String eventAddr) {
		SyncEvent event = NativeEvent.strAddrToEvent(eventAddr);
		if (event != null) {
			onChange(event);
		}
	}
	
	public void nOnConflict(String eventAddr) {
		SyncEvent event = NativeEvent.strAddrToEvent(eventAddr);
		if (event != null) {
			onConflict(event);
		}
	}
	
	public void nOnDownloadProgress(String eventAddr) {
		SyncEvent event = NativeEvent.strAddrToEvent(eventAddr);
		if (event != null) {
			onDownloadProgress(event);
		}
	}
	
	public void nOnError(String eventAddr) {
		SyncEvent event = NativeEvent.strAddrToEvent(eventAddr);
		if (event != null) {
			onError(event);
		}
	}
	
	public void nOnPause(String eventAddr) {
		SyncEvent event = NativeEvent.strAddrToEvent(eventAddr);
		if (event != null) {
			onPause(event);
		}
	}
	
	public void nOnResume(String eventAddr) {
		SyncEvent event = NativeEvent.strAddrToEvent(eventAddr);
		if (event != null) {
			onResume(event);
		}
	}
	
	public void nOnUploadProgress(String eventAddr) {
		SyncEvent event = NativeEvent.strAddrToEvent(eventAddr);
		if (event != null) {
			onUploadProgress(event);
		}
	}
	
	@Override
	public void onCancel(SyncEvent event) {
		// Listeners run on the calling thread in the order getCallbacks returns them; an exception
		// from one propagates and skips the rest.
		for (SyncCallback cb : fsync_.getCallbacks()) {
			cb.onCancel(event);
		}
	}
	
	@Override
	public void onChange(SyncEvent event) {
		for (SyncCallback cb : fsync_.getCallbacks()) {
			cb.onChange(event);
		}
	}
	
	@Override
	public void onConflict(SyncEvent event) {
		for (SyncCallback cb : fsync_.getCallbacks()) {
			cb.onConflict(event);
		}
	}
	
	@Override
	public void onDownloadProgress(SyncEvent event) {
		for (SyncCallback cb : fsync_.getCallbacks()) {
			cb.onDownloadProgress(event);
		}
	}
	
	@Override
	public void onError(SyncEvent event) {
		for (SyncCallback cb : fsync_.getCallbacks()) {
			cb.onError(event);
		}
	}
	
	@Override
	public void onPause(SyncEvent event) {
		for (SyncCallback cb : fsync_.getCallbacks()) {
			cb.onPause(event);
		}
	}
	
	@Override
	public void onResume(SyncEvent event) {
		for (SyncCallback cb : fsync_.getCallbacks()) {
			cb.onResume(event);
		}
	}
	
	@Override
	public void onUploadProgress(SyncEvent event) {
		for (SyncCallback cb : fsync_.getCallbacks()) {
			cb.onUploadProgress(event);
		}
	}
	
	/**
	 * Owner whose callbacks receive every forwarded event; the constructor sets it.
	 */
	FileSynchronizerImpl fsync_;
}
