package com.solrinia.fsync;

/**
 * Enumeration of conflict resolution type 
 */

public enum FileSynchronizer$ConflictResolutionType {
    /** None */
    CONFLICT_NONE,
    /** cancel operation */
    CONFLICT_CANCEL,
    /** overwrite without confirm */
    CONFLICT_OVERWRITE,
    /** overwrite local one */
    CONFLICT_OVERWRITE_LOCAL,
    /** overwrite remote one */
    CONFLICT_OVERWRITE_REMOTE,
    /** smart rename */
    CONFLICT_SMART_RENAME,
    /** Always overwrite the local file */
    CONFLICT_ALWAYS_OVERWRITE_LOCAL,
    /** Always overwrite the remote file */
    CONFLICT_ALWAYS_OVERWRITE_REMOTE,
    /** Always smart rename */
    CONFLICT_ALWAYS_SMART_RENAME,
    /** Drag to launch unfinished upload or download task */
    CONFLICT_DRAG_UNFINISHED_RESUME
}
