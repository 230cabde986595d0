package com.solrinia.util;

import com.solrinia.SolriniaApplication;
import com.solrinia.SyncableIterator;

/**
 * The upload queue as the sync layer holds it: the transfers that have not ended yet.
 */
public final class UploadManager {
    private static UploadManager instance;

    public static synchronized UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    public int getActiveCount() {
        if (SolriniaApplication.fileSynchronizer == null) {
            return 0;
        }
        SyncableIterator iterator = SolriniaApplication.fileSynchronizer.transferringIterator();
        return iterator == null ? 0 : (int) iterator.size();
    }
}
