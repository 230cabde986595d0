package com.solrinia.engine;

import com.solrinia.jni.ProgressEventImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native transfer-progress event of the library "solrinia": bytes done, bytes
 * in all and speed in KB/s when the event was sent.
 */
@Implements(value = ProgressEventImpl.class, isInAndroidSdk = false)
public class ShadowProgressEventImpl {
    @Implementation
    protected static String nGetFinishedSize(long addr) {
        return String.valueOf(Server.event(addr).finished);
    }

    @Implementation
    protected static String nGetTotalSize(long addr) {
        return String.valueOf(Server.event(addr).total);
    }

    @Implementation
    protected static String nGetTransferSpeed(long addr) {
        return String.valueOf(Server.event(addr).speed);
    }
}
