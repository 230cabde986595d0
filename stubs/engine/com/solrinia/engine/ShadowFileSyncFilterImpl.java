package com.solrinia.engine;

import com.solrinia.jni.FileSyncFilterImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native sync filter of the library "solrinia": the name beginnings and endings
 * that folder uploads leave out.
 */
@Implements(value = FileSyncFilterImpl.class, isInAndroidSdk = false)
public class ShadowFileSyncFilterImpl {
    @Implementation
    protected static void nCleanUp(long addr) {
    }

    @Implementation
    protected static void nExclude(long addr, String ext) {
        Server.exclude(addr, ext);
    }
}
