package com.solrinia.fsync;

import com.solrinia.SyncFilter;

/**
 * Abstract FileSyncFilter extends SyncFilter. It filters specified file types 
 * for SynchHandler. You should specifies which types of file you want synchronize
 */
public abstract class FileSyncFilter implements SyncFilter {
    /**
     * Start excluding the file type
     * @param type file type to be excluded
     */
    public abstract void exclude(FileSync.FileType type);
    
    /**
     * Start including the file type
     * @param type file type
     */
    public abstract void include(FileSync.FileType type);
    
    /**
     * Finish the previous excluded file type
     * @param type file type
     */
    public abstract void unexclude(FileSync.FileType type);
    
    /**
     * Finish the previous included file type
     * @param type file type
     */
    public abstract void uninclude(FileSync.FileType type);
}
