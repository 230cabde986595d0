/*
 * Feeds sync events for the popup's current object into its progress bar.
 * SyncProgressPopup.startSync registers it. It reads the popup's syncable, progressBar and handler
 * fields directly, so once the popup's cancel button clears the handler, no completion message is
 * sent. Download progress becomes a percentage. A finished download at the same file path fills
 * the bar and sends an empty message to the handler. Other event kinds are ignored.
 */
package com.solrinia.view;

import com.solrinia.SyncCallback;
import com.solrinia.SyncEvent;
import com.solrinia.Syncable;
import com.solrinia.fsync.FSChangeEvent;
import com.solrinia.fsync.FSObject;
import com.solrinia.fsync.File;
import com.solrinia.fsync.ProgressEvent;

final class SyncProgressCallback implements SyncCallback, Comparable<Object> {

    final SyncProgressPopup popup;

    SyncProgressCallback(SyncProgressPopup popup) {
        this.popup = popup;
    }

    public final void onCancel(SyncEvent event) {
    }

    public final void onChange(final SyncEvent event) {
        if (this.popup.syncable != null) {
            try {
                int type = event.getType();
                if (type == SyncEvent.EVT_OBJ_DOWNLOADED) {
                    // Matching compares paths, not object identity. A failed cast on an unexpected
                    // event type is caught below.
                    if (popup.syncable instanceof File) {
                        File file = (File) popup.syncable;
                        Syncable object = ((FSChangeEvent) event).getObject();
                        if (((File) object).getPath().equals(file.getPath())) {
                            popup.progressBar.setProgress(100);
                            if (popup.handler != null) {
                                popup.handler.sendEmptyMessage(10098);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void onConflict(SyncEvent event) {
    }

    public final void onDownloadProgress(SyncEvent event) {
        // The bar stays hidden until startSync shows it, so progress that arrives earlier is
        // dropped.
        if (!popup.progressBar.isShown()) {
            return;
        }

        if (popup.syncable != null) {
            if (event instanceof ProgressEvent) {
                final ProgressEvent progressEvent = (ProgressEvent) event;
                Syncable object = progressEvent.getObject();
                if (object instanceof FSObject) {
                    FSObject obj = (FSObject) object;
                    if (popup.syncable instanceof FSObject) {
                        FSObject currentObj = (FSObject) popup.syncable;
                        if (obj.getPath().equals(currentObj.getPath())) {
                            long totalSize = progressEvent.getTotalSize();
                            // A total size of zero would divide by zero, so the bar is set to 0
                            // instead.
                            if (totalSize == 0) {
                                popup.progressBar.setProgress(0);
                            } else {
                                long finished = progressEvent.getFinishedSize();
                                // The long arithmetic keeps large byte counts from overflowing;
                                // for example, 512 of 2048 bytes gives 25.
                                long progress = finished * 100 / totalSize;
                                int p = (int) progress;
                                popup.progressBar.setProgress(p);
                            }
                        }
                    }
                }
            }
        }
    }

    public final void onError(SyncEvent event) {
    }

    public final void onPause(SyncEvent event) {
    }

    public final void onResume(SyncEvent event) {
    }

    public final void onUploadProgress(SyncEvent event) {
    }

    /**
     * Returns 1 for any argument, including itself.
     */
    public final int compareTo(Object another) {
        return 1;
    }
}
