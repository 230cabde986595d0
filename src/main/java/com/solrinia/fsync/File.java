package com.solrinia.fsync;

import com.solrinia.YException;

/**
 * An abstract class for PublicFile and PrivateFile
 */
public abstract class File extends FSObject {
    /**
     * Download a smaller size preview of original file
     * @param quality 0 stands for medium quality while 1 stands for low quality
     */
    public abstract void downloadPreviewTo(int quality, String otherPath, String localFormat) throws YException;
    
    /**
     * Download a specific revision of file and saved it in localPath
     * @param rev
     * @param localPath
     */
    public abstract void downloadRevisionTo(String rev, String localPath) throws YException;
    
    /**
     * Download the thumbnail of the file if available
     * @param size 0 for small, 1 for medium and other values for large thumbnail
     * @param localPath the local path to save thumbnail
     * @throws YException
     */
    public abstract void downloadThumbnailTo(int size, int type, String localPath)
            throws YException;
 
    /**
     * Get the latest mime type
     */
    public abstract String getMimeType();
    
    /**
     * Get thumbnail URL if available
     * @param size 0 for small thumbnail, 1 for large thumbnail
     * @param type 0 for bytes, 1 for JPEG, 2 for PNG 
     * @return thumbnail URL or null if not available
     * @throws YException
     */
    public String getThumbnail(int size, int type) throws YException {
        // Passes refresh=false. size and type are passed through unchanged; by the codes above,
        // getThumbnail(1, 2) asks for the large PNG thumbnail. The URL or null, and any
        // YException, come from the three-argument form.
        return getThumbnail(size, type, false);
    }
    
    /**
     * Get thumbnail URL if available
     * @param size 0 for small thumbnail, 1 for large thumbnail
     * @param type 0 for bytes, 1 for JPEG, 2 for PNG 
     * @param refresh
     * @return thumbnail URL or null if not available
     * @throws YException
     */
    public abstract String getThumbnail(int size, int type, boolean refresh) throws YException;
    
    /**
     * Has thumbnails
     */
    public abstract boolean hasThumbnail();
    
    /**
     * Revert to a version
     */
    public abstract void revertTo(String rev);
    
    /**
     * Upload a file to current directory
     * @param localPath local file path to upload
     * @param sync whether to sync the uploading file
     */
    public abstract void uploadFile(String localPath, boolean sync);
}
