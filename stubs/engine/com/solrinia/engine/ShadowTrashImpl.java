package com.solrinia.engine;

import com.solrinia.YException;
import com.solrinia.jni.TrashImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native recycle bin of the library "solrinia": the signed-in account's
 * trashed items, restore, purge and empty, answered by {@link Server}.
 */
@Implements(value = TrashImpl.class, isInAndroidSdk = false)
public class ShadowTrashImpl {
    @Implementation
    protected static void nCleanUp() {
    }

    @Implementation
    protected static long nIterator(int sort, int order) throws YException {
        return Server.trashIterator(sort, order);
    }

    @Implementation
    protected static void nRestore(long addr, int type) throws YException {
        Server.restore(addr);
    }

    @Implementation
    protected static void nPurge(long addr, int type) throws YException {
        Server.purge(addr);
    }

    @Implementation
    protected static void nClear() throws YException {
        Server.clearTrash();
    }
}
