package com.solrinia.engine;

import com.solrinia.YException;
import com.solrinia.jni.FileImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native file calls of the library "solrinia": mime type, thumbnails and
 * previews made from the stored bytes, and reverting to an earlier revision.
 */
@Implements(value = FileImpl.class, isInAndroidSdk = false)
public class ShadowFileImpl {
    @Implementation
    protected static void nCleanUp(long addr) {
    }

    @Implementation
    protected static String nGetMimeType(long addr) throws YException {
        synchronized (Server.class) {
            return Server.mime(Server.node(addr).name);
        }
    }

    @Implementation
    protected static boolean nHasThumbnail(long addr) throws YException {
        return Server.hasThumbnail(addr);
    }

    @Implementation
    protected static String nGetThumbnail(long addr, int width, int height, boolean refresh)
            throws YException {
        return Server.thumbnail(addr, width, height, refresh);
    }

    /** The caller passes (size, target path, ""). */
    @Implementation
    protected static void nDownloadPreviewTo(long addr, int size, String thumbnailPath, String localPath)
            throws YException {
        Server.preview(addr, size, thumbnailPath);
    }

    @Implementation
    protected static void nRevertTo(long addr, String rev) throws YException {
        Server.revertTo(addr, rev);
    }
}
