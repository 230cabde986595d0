package com.solrinia.engine;

import com.solrinia.fsync.RequestJoinEvent;
import com.solrinia.jni.GroupJoinNotificationImpl;
import com.solrinia.jni.RequestJoinEventImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native group-join notification of the library "solrinia": the request it
 * is about.
 */
@Implements(value = GroupJoinNotificationImpl.class, isInAndroidSdk = false)
public class ShadowGroupJoinNotificationImpl {
    @Implementation
    protected static RequestJoinEvent nGetJoin(long addr) {
        return new RequestJoinEventImpl(addr);
    }
}
