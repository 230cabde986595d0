/*
 * Builds a Member from user fields, parsing an optional added time given as decimal milliseconds;
 * a null time leaves addedTime_ unset.
 */
package com.solrinia.jni;

import com.solrinia.fsync.Member;

import java.util.Date;

public class MemberImpl extends Member {

	public MemberImpl(String email, String displayName, String userId) {
		super(email, displayName, userId);
	}
	
	public MemberImpl(String email, String displayName, String userId, String addedTimeStr) {
		super(email, displayName, userId);
		
		if (addedTimeStr != null) {
			long milliseconds = Long.parseLong(addedTimeStr);
			addedTime_ = new Date(milliseconds);
		}
	}

}
