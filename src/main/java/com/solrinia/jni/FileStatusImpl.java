/*
 * Holds the status of one file transfer: a status code, the total and finished byte counts and the
 * speed in KB/s, all read back through the getters.
 */
package com.solrinia.jni;

import com.solrinia.Syncable.ObjectStatus;
import com.solrinia.fsync.FileStatus;

/**
 * Implementation of {@link com.solrinia.fsync.FileStatus}
 */
public class FileStatusImpl extends FileStatus{

    /**
     * Default ctor.
     */
    public FileStatusImpl() {
        code_ = ObjectStatus.STATUS_UNKNOWN;
    }
    
    public FileStatusImpl(int code, long totalSize, long finishedSizeInBytes, double transferSpeedInKBps) {
        code_ = Util.intToStatus(code);
        size_ = totalSize;
        finished_ = finishedSizeInBytes;
        speed_ = transferSpeedInKBps;
    }
    
    /**
     * Works like the numeric constructor but parses decimal strings; for example, "2048", "1024"
     * and "12.5" give size 2048, finished 1024 and speed 12.5. Malformed text throws
     * NumberFormatException.
     */
    public FileStatusImpl(int code, String totalSize, String finishedSizeInBytes, String transferSpeedInKBps) {
        code_ = Util.intToStatus(code);
        size_ = Long.parseLong(totalSize);
        finished_ = Long.parseLong(finishedSizeInBytes);
        speed_ = Double.parseDouble(transferSpeedInKBps);
    }
    
    public long getFinishedSize() {
        return finished_;
    }
    
    public long getTotalSize() {
        return size_;
    }
    
    public double getTransferSpeed() {
        return speed_;
    }
    
    private long size_;
    private long finished_;
    private double speed_;
}
