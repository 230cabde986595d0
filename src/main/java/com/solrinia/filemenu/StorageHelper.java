/*
 * Finds storage mount points by reading /proc/mounts line by line, taking the second
 * space-separated field of each line as the mount point. The primary external storage path is
 * placed first. Other mount points are kept only when their line mentions /dev/block/vold and the
 * path contains none of the excluded words.
 */
package com.solrinia.filemenu;

import android.os.Environment;

import com.solrinia.utils.FileLogger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

public final class StorageHelper {
    /**
     * Replaced with a new list on every getMountedStorages call; a caller holding an earlier list
     * keeps the old one.
     */
    private static List mountedStorages;

    private static String externalStoragePath;

    public static String getExternalStoragePath()  {
        // Cached after the first call, so later changes to the storage directory are not seen.
        if ( externalStoragePath == null ) {
            externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return externalStoragePath;
    }

    public static List getMountedStorages()
    {
        mountedStorages = new LinkedList();

        String internalPath = getExternalStoragePath();

        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader( new FileReader( "/proc/mounts" ));
            String line = null;
            while (( line = bufferedReader.readLine() ) != null )
            {
                StringTokenizer stringTokenizer = new StringTokenizer( line, " " );
                // A line with fewer than two tokens throws here, which ends the loop and returns
                // the mount points found so far.
                stringTokenizer.nextToken();
                String mountPoint = stringTokenizer.nextToken();
                FileLogger.verbose( "YStorageManager", "media token " + line );
                FileLogger.verbose( "Storage", "media token " + line );
                // Duplicates are skipped, so a point mounted twice is listed once.
                if ( mountedStorages.contains( mountPoint ) )
                {
                    continue;
                }

                if ( mountPoint.equals( internalPath ) )
                {
                    // Index 0 keeps the primary storage first even if vold lines came before it.
                    mountedStorages.add( 0, mountPoint );
                }
                else if ( line.contains( "/dev/block/vold" ) )
                {
                    if ( !mountPoint.contains( "secure" ) && !mountPoint.contains( "asec" ) && !mountPoint.contains( "obb" ) && !mountPoint.contains( "mapper" ) && !mountPoint.contains( "tmpfs" ) )
                    {
                        mountedStorages.add( mountPoint );
                    }
                }
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        } finally {
            if ( bufferedReader != null ) {
                try {
                    bufferedReader.close();
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
            }
        }
        return mountedStorages;
    }

}
