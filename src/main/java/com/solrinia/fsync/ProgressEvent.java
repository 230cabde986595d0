/*
 * Sync event reporting how much of a transfer is finished, its total size and its transfer speed.
 */
package com.solrinia.fsync;

import com.solrinia.SyncableEvent;

public abstract class ProgressEvent extends SyncableEvent {

    public abstract long getFinishedSize();

    public abstract double getTransferSpeed();

    public abstract long getTotalSize();

}
