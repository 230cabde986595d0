/*
 * Each public method logs its file paths through FileLogger and forwards them unchanged to the
 * matching native method in the "deltasync" library, returning that method's boolean result. The
 * steps are linked only by the paths they share: hashFile takes oldFile and a hashFile, deltaFile
 * takes newFile with that hashFile and a deltaFile, and mergeFile takes oldFile with that
 * deltaFile and a newFile.
 */
package com.solrinia.deltasync;

import com.solrinia.utils.FileLogger;

public class YDeltaSyncHelper {

    public static final String TAG = "YDeltaSyncHelper";
    
    static {
        System.loadLibrary("deltasync");
    }
    
    native static boolean HashFile(String oldFile, String hashFile);
    
    native static boolean DeltaFile(String newFile, String hashFile, String deltaFile);
    
    native static boolean MergeFile(String oldFile, String deltaFile, String newFile);
    
    public static boolean hashFile(String oldFile, String hashFile) {
        FileLogger.debug(TAG, "doHash oldFile " + oldFile + " hashFile " + hashFile);
        return HashFile(oldFile, hashFile);        
    }
    
    public static boolean deltaFile(String newFile, String hashFile, String deltaFile) {
        FileLogger.debug(TAG, "doDelta newFile " + newFile + " hashFile " + hashFile + " deltaFile " + deltaFile);
        return DeltaFile(newFile, hashFile, deltaFile);
    }
    
    public static boolean mergeFile(String oldFile, String deltaFile, String newFile) {
        FileLogger.debug(TAG, "doMerge oldFile " + oldFile + " deltaFile " + deltaFile + " newFile " + newFile);
        return MergeFile(oldFile, deltaFile, newFile);
    }
}
