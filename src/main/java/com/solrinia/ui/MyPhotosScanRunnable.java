/*
 * Loads the pending backup files into the fragment on a pool thread and asks the fragment's
 * handler to refresh the list. hasLoaded stays true while this runs.
 */
package com.solrinia.ui;

import com.solrinia.filemenu.PhotoBackupManager;

/**
 * @ClassName: MyPhotosScanRunnable
 */
final class MyPhotosScanRunnable implements Runnable {

    MyPhotosScanRunnable(final MyPhotosFragment fragment){
        this.fragment = fragment;
    }
    
    private final MyPhotosFragment fragment;

    @Override
    public final void run() {
        fragment.hasLoaded = true;
        fragment.fileContainer = PhotoBackupManager.getInstance().getPendingFiles();
        fragment.messageHandler.sendEmptyMessage(5);
        // Cleared right after the message is sent, so a new load can be queued.
        fragment.hasLoaded = false;
    }
}
