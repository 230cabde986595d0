package com.solrinia.fsync;

import com.solrinia.SyncFilter;
import com.solrinia.jni.FileSyncFilterImpl;
import com.solrinia.jni.Native;

/**
 * Filter factory class creates specified synchronous filter objects
 *
 */

public class FilterFactory {
    /**
     * Get a FileSyncFilter instance
     */
    public static SyncFilter getFileSyncFilter() {
        // Each call creates a new native filter. The returned object wraps that pointer, and
        // nothing here shares or caches it.
        long ptr = Native.nCreateFileSyncFilter();
        return new FileSyncFilterImpl(ptr);
    }
}
