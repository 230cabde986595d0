/*
 * Keeps the transfer list in step with sync events. TransferFragment holds three lists that share
 * one index per object: items has the path, queueItems the latest event and menuItems a FileItem.
 * Progress and status events update the entry for a path or append a new one. The handler then
 * either pushes the lists to updateTransferItems or asks for a full reload.
 */
package com.solrinia.ui;

import android.os.Handler;
import android.os.Message;

import com.solrinia.R;
import com.solrinia.Syncable;
import com.solrinia.SyncableEvent;
import com.solrinia.data.FileItem;
import com.solrinia.fsync.FSObject;
import com.solrinia.fsync.FileStatus;
import com.solrinia.fsync.ProgressEvent;
import com.solrinia.utils.FileLogger;
import com.solrinia.utils.ToastUtils;

final class TransferHandler extends Handler {
    final TransferFragment transferFragment;

    TransferHandler(TransferFragment fragment) {
        super();
        transferFragment = fragment;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 1600: {
                // obj is cast unchecked, so code 1600 must carry a ProgressEvent whose object is
                // an FSObject.
                ProgressEvent progressEvent = ((ProgressEvent) message.obj);
                FileLogger.info("TransferFragment", "EVENT_PROGRESS");
                FSObject fsObject = ((FSObject) progressEvent.getObject());
                String path = fsObject.getPath();
                // A known path is updated in place at its index, and a new path is appended to all
                // three lists, so they stay aligned. Example: with paths [a, b], an event for b
                // replaces index 1, and one for c becomes index 2.
                if (transferFragment.items.contains(path)) {
                    int index = transferFragment.items.indexOf(path);
                    transferFragment.queueItems.set(index, progressEvent);
                    transferFragment.menuItems.set(index, new FileItem(((Syncable) fsObject)));
                }
                else {
                    transferFragment.items.add(path);
                    transferFragment.queueItems.add(progressEvent);
                    transferFragment.menuItems.add(new FileItem(((Syncable) fsObject)));
                }

                transferFragment.updateTransferItems(transferFragment.menuItems, transferFragment.queueItems);
                break;
            }
            case 1601: {
                // Code 1601 goes straight to a full reload.
                transferFragment.reloadTransferItems();
                break;
            }
            case 1609: {
                SyncableEvent syncableEvent = ((SyncableEvent) message.obj);
                FSObject fsObject = ((FSObject) syncableEvent.getObject());
                String path = fsObject.getPath();
                if (transferFragment.items.contains(path)) {
                    int index = transferFragment.items.indexOf(path);
                    transferFragment.queueItems.set(index, syncableEvent);
                    transferFragment.menuItems.set(index, new FileItem(((Syncable) fsObject)));
                }
                else {
                    transferFragment.items.add(path);
                    transferFragment.queueItems.add(syncableEvent);
                    transferFragment.menuItems.add(new FileItem(((Syncable) fsObject)));
                }

                // Both branches update the lists first; a non-active status then redraws from
                // them.
                if (!((FileStatus) fsObject.getStatus()).getCode().equals(Syncable.ObjectStatus.STATUS_ACTIVE)) {
                    transferFragment.updateTransferItems(transferFragment.menuItems, transferFragment.queueItems);
                }
                else {
                    // active objects are handled like EVENT 1601
                    transferFragment.reloadTransferItems();
                }

                break;
            }
            // Codes 2603, 2604 and 2605 share one branch, and each reloads the list.
            case 2603:
            case 2604:
            case 2605: {
                transferFragment.reloadTransferItems();
                break;
            }
            case 2606: {
                // Code 2606 only shows a failure toast and leaves the lists unchanged.
                ToastUtils.showToast(R.string.operation_failure);
                break;
            }
        }
    }
}
