package com.solrinia.engine;

import com.solrinia.jni.SyncableIteratorImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native listing cursor of the library "solrinia": a snapshot of addresses
 * taken when the listing was asked for.
 */
@Implements(value = SyncableIteratorImpl.class, isInAndroidSdk = false)
public class ShadowSyncableIteratorImpl {
    @Implementation
    protected static void nCleanUp(long addr) {
    }

    @Implementation
    protected static void nBegin(long addr) {
        Server.begin(addr);
    }

    @Implementation
    protected static boolean nHasNext(long addr) {
        return Server.hasNext(addr);
    }

    @Implementation
    protected static String nNext(long addr) {
        return Server.next(addr);
    }

    @Implementation
    protected static long nSize(long addr) {
        return Server.iterSize(addr);
    }
}
