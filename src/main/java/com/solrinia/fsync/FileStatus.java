package com.solrinia.fsync;

import com.solrinia.Status;

/**
 * Abstract FileStatus which extends from Status represents file transfer status
 * information
 */
public abstract class FileStatus extends Status {
    /**
     * Get finished size during transmission
     */
    public abstract long getFinishedSize();
    
    /**
     * Get total size during transmission
     */
    public abstract long getTotalSize();
    
    /**
     * Get instant transfer speed during transmission
     */
    public abstract double getTransferSpeed();
}
