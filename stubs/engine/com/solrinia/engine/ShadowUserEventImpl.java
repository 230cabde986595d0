package com.solrinia.engine;

import com.solrinia.Device;
import com.solrinia.jni.UserEventImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native user event of the library "solrinia": the device it is about (a
 * device unbound from the account).
 */
@Implements(value = UserEventImpl.class, isInAndroidSdk = false)
public class ShadowUserEventImpl {
    @Implementation
    protected static Device nGetDevice(long addr) {
        return Server.event(addr).device;
    }
}
