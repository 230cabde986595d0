/*
 * Callback with separate no-argument notices for completion and failure.
 */
package com.solrinia.listener;

public interface ResultListener {
	public void onFinish();
	public void onError();
}
