/*
 * Wraps a native share-link object, identified by the address in addr_, behind the Link API.
 * Shared accessors go through Native with TYPE_LINK, and link-specific ones go through the static
 * natives declared at the bottom. Times come back from native code as decimal millisecond strings
 * and are parsed into Date objects. cleanUp releases the native object once, and finalize calls it
 * so that collection also frees it.
 */
package com.solrinia.jni;

import com.solrinia.Revision;
import com.solrinia.Status;
import com.solrinia.User;
import com.solrinia.YException;
import com.solrinia.YException.ErrorCode;
import com.solrinia.fsync.FSObject;
import com.solrinia.fsync.Link;
import com.solrinia.fsync.Link.ProtectType;

import java.util.Date;

public class LinkImpl extends Link {

	/**
	 * Address of the native link; zero once cleanUp has released it.
	 */
	long addr_;
	
	public LinkImpl(long addr) {
		addr_ = addr;
	}
	
	public synchronized void cleanUp() {
		// Zeroing addr_ after release means a later call, such as the one from finalize after an
		// explicit cleanUp, does not free the native object a second time; synchronized keeps two
		// threads from both passing the check.
		if (addr_ != 0) {
			nCleanUp(addr_);
			addr_ = 0;
		}
	}
	
	/* (non-Javadoc)
	 * @see com.solrinia.fsync.Link#clearSet()
	 */
	@Override
	public void clearSet() {
		nClearSet(addr_);
		
	}

	@Override
	protected void finalize() {
		cleanUp();
	}

	/* (non-Javadoc)
	 * @see com.solrinia.fsync.FSObject#getCommitter()
	 */
	@Override
	public User getCommitter() {
		return Native.nGetCommitter(addr_, Native.TYPE_LINK);
	}
	
	/* (non-Javadoc)
	 * @see com.solrinia.fsync.Link#getCreatedTime()
	 */
	@Override
	public Date getCreatedTime() {
		Date ret = null;
		String timeStr = Native.nGetCreatedTimeStr(addr_, Native.TYPE_LINK);
		// No time from native code yields a null Date; otherwise the text is milliseconds since
		// the epoch, so "1500" becomes a Date 1.5 seconds after it.
		if (timeStr == null) {
			return ret;
		}
		long milliseconds;
		milliseconds = Long.parseLong(timeStr);
		ret = new Date(milliseconds);
		
		return ret;
	}
	
	/* (non-Javadoc)
	 * @see com.solrinia.fsync.FSObject#getDigestAlgo()
	 */
	@Override
	public String getDigestAlgo() {
		return Native.nGetDigestAlgo(addr_, Native.TYPE_LINK);
	}
	
	/* (non-Javadoc)
	 * @see com.solrinia.fsync.Link#getExpiration()
	 */
	@Override
	public Date getExpiration() throws YException {
		Date ret;
		String timeStr = nGetExpiration(addr_);
		// Unlike the created and modified times, a missing expiration is treated as an internal
		// error rather than returned as null.
		if (timeStr == null) {
			throw new YException(ErrorCode.ERR_INTERNAL, "Java SDK internal error");
		}
		
		long milliseconds;
		milliseconds = Long.parseLong(timeStr);
		ret = new Date(milliseconds);
		
		return ret;
	}

	/* (non-Javadoc)
	 * @see com.solrinia.fsync.FSObject#getHashString()
	 */
	@Override
	public String getHashString() {
		return Native.nGetHashString(addr_, Native.TYPE_LINK);
	}
	
	/* (non-Javadoc)
	 * @see com.solrinia.fsync.FSObject#getModifiedTime()
	 */
	@Override
	public Date getModifiedTime() {
		Date ret = null;
		String timeStr = Native.nGetModifiedTimeStr(addr_, Native.TYPE_LINK);
		if (timeStr == null) {
			return ret;
		}
		long milliseconds;
		try {
			milliseconds = Long.parseLong(timeStr);
			ret = new Date(milliseconds);
		} catch (Exception e) {
			e.printStackTrace();
			ret = new Date();
		}
		
		return ret;
	}
	
	/* (non-Javadoc)
	 * @see com.solrinia.fsync.Link#getNumDownload()
	 */
	@Override
	public int getNumDownload() {
		return nGetNumDownload(addr_);
	}
	
	/* (non-Javadoc)
	 * @see com.solrinia.fsync.Link#getPassword()
	 */
	@Override
	public String getPassword() {
		return nGetPassword(addr_);
	}
	
	/* (non-Javadoc)
	 * @see com.solrinia.fsync.Link#getProtectType()
	 */
	@Override
	public ProtectType getProtectType() {
		int value = nGetProtectType(addr_);
		// Native code returns an integer code, which Util.intToProtectType maps to the enum.
		return Util.intToProtectType(value);
	}
	
	/* (non-Javadoc)
	 * @see com.solrinia.fsync.FSObject#getRevision()
	 */
	@Override
	public String getRevision() {
		return Native.nGetRevision(addr_, Native.TYPE_LINK);
	}

	/* (non-Javadoc)
	 * @see com.solrinia.fsync.FSObject#getRevisions()
	 */
	@Override
	public Revision[] getRevisions() {
		// Native.getRevisions fetches dummy revision records and converts each one, returning null
		// when native code has none.
		return Native.getRevisions(addr_, Native.TYPE_LINK);
	}
	
	/* (non-Javadoc)
	 * @see com.solrinia.fsync.Link#getSecurityAnswer()
	 */
	@Override
	public String getSecurityAnswer() {
		return nGetSecurityAnswer(addr_);
	}
	
	/* (non-Javadoc)
	 * @see com.solrinia.fsync.Link#getSecurityQuestion()
	 */
	@Override
	public String getSecurityQuestion() {
		return nGetSecurityQuestion(addr_);
	}
	
	/* (non-Javadoc)
	 * @see com.solrinia.fsync.FSObject#getSize()
	 */
	@Override
	public long getSize() {
		// The size crosses the native boundary as decimal text and is parsed here.
		return Long.parseLong(Native.nGetSizeStr(addr_, Native.TYPE_LINK));
	}
	
	/* (non-Javadoc)
	 * @see com.solrinia.fsync.FSObject#getSourceDevice()
	 */
	@Override
	public String getSourceDevice() {
		return Native.nGetSourceDevice(addr_, Native.TYPE_LINK);
	}
	
	/* (non-Javadoc)
	 * @see com.solrinia.fsync.FSObject#getStatus()
	 */
	@Override
	public Status getStatus() {
		return Native.getStatus(addr_, Native.TYPE_LINK);
	}
	
	/* (non-Javadoc)
	 * @see com.solrinia.fsync.Link#getTarget()
	 */
	@Override
	public FSObject getTarget() {
		FSObject ret = null;
		
		// The target comes back as an address string that Util.strAddrToSyncable turns into a
		// wrapper; the cast expects that wrapper to be an FSObject, and a null string gives a null
		// target.
		String objAddrStr = nGetTarget(addr_);
		if (objAddrStr != null) {
			ret = (FSObject)Util.strAddrToSyncable(objAddrStr);
		}
		
		return ret;
	}

	/* (non-Javadoc)
	 * @see com.solrinia.fsync.Link#getUrl()
	 */
	@Override
	public String getUrl() {
		return nGetUrl(addr_);
	}

	/* (non-Javadoc)
	 * @see com.solrinia.fsync.Link#remove()
	 */
	@Override
	public void remove() {
		nRemove(addr_);
	}

	/* (non-Javadoc)
	 * @see com.solrinia.fsync.Link#setExpiration(java.util.Date)
	 */
	@Override
	public void setExpiration(Date expire) {
		Date current = new Date();
		// Native code receives the remaining time relative to now, not the absolute date: an
		// expiry 60000 ms after the current time is sent as "60000", and a date already past gives
		// a negative number.
		long expirationLong = expire.getTime() - current.getTime();
		String expirationStr = String.valueOf(expirationLong);
		nSetExpiration(addr_, expirationStr);
	}

	/* (non-Javadoc)
	 * @see com.solrinia.fsync.Link#setNumDownload(int)
	 */
	@Override
	public void setNumDownload(int numDownload) {
		nSetNumDownload(addr_, numDownload);
	}

	/* (non-Javadoc)
	 * @see com.solrinia.fsync.Link#setPassword(java.lang.String)
	 */
	@Override
	public void setPassword(String password) {
		nSetPassword(addr_, password);
	}

	/* (non-Javadoc)
	 * @see com.solrinia.fsync.Link#setSecurityQuestion(java.lang.String, java.lang.String)
	 */
	@Override
	public void setSecurityQuestion(String question, String answer) {
		nSetSecurityQuestion(addr_, question, answer);
	}
	
	
	/**
	 * Link-specific natives take only the address, with no type code argument.
	 */
	static native void nCleanUp(long addr);
	static native void nClearSet(long addr);
	static native String nGetExpiration(long addr);
	static native int nGetNumDownload(long addr);
	static native String nGetPassword(long addr);
	static native int nGetProtectType(long addr);
	static native String  nGetSecurityAnswer(long addr);
	static native String nGetSecurityQuestion(long addr);
	static native String nGetTarget(long addr);
	static native String nGetUrl(long addr);
	static native void nRemove(long addr);
	static native void nSetExpiration(long addr, String expiration);
	static native void nSetNumDownload(long addr, int numDownload);
	static native void nSetPassword(long addr, String password);
	static native void nSetSecurityQuestion(long addr, String question, String answer);
}
