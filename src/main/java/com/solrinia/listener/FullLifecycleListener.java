/*
 * Declares nothing beyond the callbacks it inherits from LifecycleListener.
 */
package com.solrinia.listener;

public interface FullLifecycleListener extends LifecycleListener{
	
}
