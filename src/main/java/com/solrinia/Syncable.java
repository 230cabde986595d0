/*
 * Abstract synced object that exposes its current revision's metadata: times, committer, digest
 * algorithm and hash, size and source device. It also exposes its revision history and a Status,
 * and ObjectStatus lists the values a Status code holds.
 */
package com.solrinia;

import java.util.Date;

public abstract class Syncable {
	public abstract Date getCreatedTime(); 
	public abstract User getCommitter(); 
	public abstract String getDigestAlgo(); 
	
    public byte[] getHashBinary() {
    	getHashString();
    	
    	return null; 
    }
	
	public abstract String getHashString(); 	
	public abstract Date getModifiedTime();
	public abstract String getRevision();	
	public abstract Revision[] getRevisions(); 
	public abstract long getSize(); 	
	public abstract String getSourceDevice(); 
	public abstract Status getStatus();	

    public enum ObjectStatus {
    	STATUS_UNKNOWN,
    	STATUS_CREATING,
    	STATUS_ACTIVE,
    	STATUS_DELETED,
    	STATUS_PURGED,
    	STATUS_UPLOADING,
    	STATUS_DOWNLOADING,
    	STATUS_PAUSED,
    	STATUS_CORRUPTED
    }
}
