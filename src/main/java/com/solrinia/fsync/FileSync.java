package com.solrinia.fsync;

/**
 * File classes
 */

public class FileSync {

    /**
     * Enumeration of file type
     *
     */
    public enum FileType {
        /** Regular file */
        FTYPE_REGULAR,
        /** Directory file */
        FTYPE_DIRECTORY,
        /** Symbol link file */
        FTYPE_SYMLINK,
        /** Block device file */
        FTYPE_BLOCK,
        /** Character device file */
        FTYPE_CHARACTER,
        /** Fifo file */
        FTYPE_FIFO,
        /** Socket file */
        FTYPE_SOCKET,
        /** Unknown file */
        FTYPE_UNKNOWN
    }
}
