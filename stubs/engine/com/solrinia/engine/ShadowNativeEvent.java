package com.solrinia.engine;

import com.solrinia.jni.NativeEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native calls shared by every event of the library "solrinia": its type,
 * category, time and object. Events stay readable for as long as the process runs.
 */
@Implements(value = NativeEvent.class, isInAndroidSdk = false)
public class ShadowNativeEvent {
    @Implementation
    protected static void nCleanUp(long addr, int type) {
    }

    @Implementation
    protected static int nGetEventType(long addr, int type) {
        return Server.event(addr).evt;
    }

    /** 1 system, 2 user, 3 file system; join requests and group changes are file system events too. */
    @Implementation
    protected static int nGetEventCategory(long addr, int type) {
        return type == NativeEvent.TYPE_USER_EVENT ? 2 : type == NativeEvent.TYPE_SYSTEM_EVENT ? 1 : 3;
    }

    @Implementation
    protected static String nGetCreatedTime(long addr, int type) {
        return String.valueOf(Server.event(addr).created);
    }

    @Implementation
    protected static String nGetObject(long addr, int type) {
        return Server.event(addr).object;
    }
}
