/*
 * Metadata of one revision of a synced object: revision id, size, digest algorithm and hash,
 * created and modified times, committer and source device.
 */
package com.solrinia;

import java.util.Date;

public class Revision {
	protected String rev_;
	protected long size_;
	protected String digAlg_;
	protected String hash_;
	protected Date createdTime_;
	protected Date modTime_;
	protected String srcDev_;
	protected User committer_;
	
	/**
	 * Takes both times as milliseconds since the epoch and wraps each in a new Date; for example,
	 * 1000 gives a Date one second after the epoch.
	 */
	public Revision(String rev, long size, String digAlg, String hash, long createdTime, long modTime, User committer, String sourceDev) {
		rev_ = rev;
		size_ = size;
		srcDev_ = sourceDev;
		committer_ = committer;
		digAlg_ = digAlg;
		hash_ = hash;
		createdTime_ = new Date(createdTime);
		modTime_ = new Date(modTime);
	}
	
	/**
	 * Stores the given Date objects themselves, so later changes the caller makes to them show
	 * through getCreatedTime and getModifiedTime.
	 */
	public Revision(String rev, long size, String digAlg, String hash, Date createdTime, Date modTime, User committer, String sourceDev) {
		rev_ = rev;
		size_ = size;
		srcDev_ = sourceDev;
		committer_ = committer;
		digAlg_ = digAlg;
		hash_ = hash;
		createdTime_ = createdTime;
		modTime_ = modTime;
	}
	
	public User getCommitter() { return committer_; }	
	public Date getCreatedTime() { return createdTime_; }	
	public String getDigestAlgo() { return digAlg_; }
	
	public byte[] getHashBinary() { 
		return null; 
	}
	
	public String getHashString() { return hash_; }	
	public Date getModifiedTime() { return modTime_; }	
	public String getRevision() { return rev_; }
	public long getSize() { return size_; }	
	public String getSourceDevice() { return srcDev_; }	
}
