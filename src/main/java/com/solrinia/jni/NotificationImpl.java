/*
 * Concrete Notification built from an integer type code.
 */
package com.solrinia.jni;

import com.solrinia.Notification;

public class NotificationImpl extends Notification {
	
	public NotificationImpl(int type) {
		super(type);
	}

}
