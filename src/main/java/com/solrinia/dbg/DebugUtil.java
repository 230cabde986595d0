/*
 * Prints a labelled, indented dump of an access token, device, syncable, user, quota or exception
 * to standard output, one field per line. The compiler picks the print overload from the
 * argument's declared type. The Syncable overload first works out which of four concrete kinds the
 * object is. It then prints the fields common to all syncables, followed by that kind's own
 * fields. A YException thrown anywhere in that work is handed to the exception overload, which
 * prints the error code and message and then the stack trace.
 */
package com.solrinia.dbg;

import com.solrinia.AccessToken;
import com.solrinia.Device;
import com.solrinia.Syncable;
import com.solrinia.User;
import com.solrinia.UserQuota;
import com.solrinia.YException;
import com.solrinia.fsync.File;
import com.solrinia.fsync.Folder;
import com.solrinia.fsync.Group;
import com.solrinia.fsync.Link;

/**
 * 
 * class DebugUtil - print details for an object
 **/
public class DebugUtil
{
    /**
     * print access token info
     * @param token
     */
    public static void print( AccessToken token )
    {
        // token,type,expiration,created,scopes,owner
        System.out.println( "Access token:" );
        // No null check is made on token, so a null argument fails with a NullPointerException at
        // this first getter, after the header line is already printed.
        System.out.println( "    token        : " + token.getToken() );
        System.out.println( "    type         : " + token.getType() );
        System.out.println( "    expiration   : " + token.getExpiration() );
        System.out.println("    created      : " + token.getCreatedTime());
        System.out.print( "    scopes       : " );
        // Scopes share one line, each followed by a space, so scopes a and b print as "a b " with
        // a trailing space; an empty array leaves only the label.
        String[] scopes = token.getScopeArray();
        for( int i = 0; i < scopes.length; i++ ) {
            System.out.print( scopes[i] + " " );
        }
        // Ends the scopes line that print left open; without it the owner line would run on after
        // the last scope.
        System.out.println( "" );
        System.out.println( "    owner        : " + token.getResourceOwner() );
    }
    
    /**
     * print device info
     * @param device
     */
    public static void print( Device device )
    {
        // id, name, os, osVer
        System.out.println( "Device:" );
        System.out.println( "    id         : " + device.getId() );
        System.out.println( "    name       : " + device.getName() );
        System.out.println( "    os         : " + device.getOS() );
        System.out.println( "    os version : " + device.getOSVersion() );
    }
    
    /**
     * print syncable entity info
     * @param syncable
     */
    public static void print( Syncable syncable )
    {
        // A YException from any getter in this block stops the dump partway, so some lines may
        // already be printed above the exception report.
        try
        {
            // Keeps "unknown" only on the fallback branch, which prints just the header and the
            // type.
            String type = "unknown";
            File file = null;
            Group group = null;
            Folder folder = null;
            Link link = null;
            
            // The first matching instanceof test decides the kind, so an object that is an
            // instance of several of these types is labelled by the earliest test.
            if( syncable instanceof File ) {
                type = "file";
                file = (File) syncable;
            } else if( syncable instanceof Group ) {
                type = "group";
                group = (Group) syncable;
            } else if( syncable instanceof Folder ) {
                type = "folder";
                folder = (Folder) syncable;
            } else if( syncable instanceof Link ) {
                type = "link";
                link = (Link) syncable;
            } else {
                // An unrecognised syncable gets only the header and type, and the method returns
                // before any getter is called.
                System.out.println( "Syncable:" );
                System.out.println( "    type           : " + type );
                return;
            }
            
            System.out.println( "Syncable:" );
            System.out.println( "    type           : " + type );
            System.out.println( "    revision       : " + syncable.getRevision() );
            System.out.println( "    committer      : " + syncable.getCommitter() );
            System.out.println( "    source dev     : " + syncable.getSourceDevice() );
            System.out.println( "    hash algo      : " + syncable.getDigestAlgo() );
            System.out.println( "    hash           : " + syncable.getHashString() );
            System.out.println("    created        : " + syncable.getCreatedTime());
            System.out.println("    modified       : " + syncable.getModifiedTime());
            // Exactly one of the four locals is non-null here, so only one branch runs; a link
            // prints only its URL, with no name or path.
            if( file != null ) {
                System.out.println( "    name           : " + file.getName() );
                System.out.println( "    path           : " + file.getPath() );
                System.out.println( "    synced locally : " + file.isSyncedLocally() );
                System.out.println( "    has link       : " + file.hasLink() );
                System.out.println( "    size           : " + file.getSize() );
            } else if( group != null ) {
                System.out.println( "    name           : " + group.getName() );
                System.out.println( "    path           : " + group.getPath() );
                System.out.println( "    synced locally : " + group.isSyncedLocally() );
                System.out.println( "    has link       : " + group.hasLink() );
                System.out.println( "    url            : " + group.getUrl() );
                System.out.println( "    group name     : " + group.getGroupName() );
                System.out.println( "    owner          : " + group.getOwner() );
            } else if( folder != null ) {
                System.out.println( "    name           : " + folder.getName() );
                System.out.println( "    path           : " + folder.getPath() );
                System.out.println( "    synced locally : " + folder.isSyncedLocally() );
                System.out.println( "    has link       : " + folder.hasLink() );
            } else if( link != null ) {
                System.out.println( "    url            : " + link.getUrl() );
            }
        }
        catch( YException e )
        {
            // Hands off to the exception overload, which prints the code and message and then the
            // stack trace.
            print( e );
        }
    }
    
    /**
     * print user info
     * @param user
     */
    public static void print( User user )
    {
        System.out.println( "User:" );
        System.out.println( "    id       : " + user.getId() );
        System.out.println( "    email    : " + user.getEmail() );
        System.out.println( "    name     : " + user.getName() );
        System.out.println( "    alias    : " + user.getAlias() );
        System.out.println( "    mobile   : " + user.getMobile() );
    }
    
    /**
     * dump user quota
     * @param quota
     */
    public static void print( UserQuota quota )
    {
        System.out.println( "User Quota:" );
        System.out.println( "    space         : " + quota.getSpace() );
        System.out.println( "    used          : " + quota.getUsedSpace() );
        System.out.println( "    upload size   : " + quota.getMaxUploadSize() );
        System.out.println( "    up bw         : " + quota.getMaxUploadBandwidth() );
        System.out.println( "    down bw       : " + quota.getMaxDownloadBandwidth() );
        System.out.println( "    num links     : " + quota.getMaxLinkNum() );
        System.out.println( "    num groups    : " + quota.getMaxGroupNum() );
    }
    
    /**
     * dump Solrinia exception
     * @param exception
     */
    public static void print( YException exception )
    {
        // The error code and message go on one line of standard output, but printStackTrace writes
        // to standard error, so in a console the two can appear out of order.
        System.out.println( "YException: err=" + exception.getErrorCode() + "; msg=" + exception.getMessage() );
        exception.printStackTrace();
    }
   
}
