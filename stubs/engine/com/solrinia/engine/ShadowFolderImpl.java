package com.solrinia.engine;

import com.solrinia.jni.FolderImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native release of a folder handle in the library "solrinia"; handles stay
 * valid, so there is nothing to release.
 */
@Implements(value = FolderImpl.class, isInAndroidSdk = false)
public class ShadowFolderImpl {
    @Implementation
    protected static void nCleanUp(long addr) {
    }
}
