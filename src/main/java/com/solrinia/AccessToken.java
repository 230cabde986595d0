/*
 * Carries an access token with its type, lifetime, creation time, scope list and resource owner.
 * It converts to and from a string through the native layer: importToken builds a token from a
 * string, and exportToken turns this token back into one.
 */
package com.solrinia;

import com.solrinia.jni.Native;
import com.solrinia.jni.Util;

import java.util.Date;
import java.util.Vector;

public class AccessToken {
	protected String token_, type_;
	protected int expiresIn_;
	protected Date created_ = null;
	protected Vector scopes_;
	protected String resourceOwner_;
	
	
	/**
	 * Keeps the caller's Vector itself, so later changes to it show in getScopes and
	 * getScopeArray.
	 */
	public AccessToken (String token, String type, int expiresIn,
			Date created, Vector scopes, String resourceOwner) {
		token_ = token;
		type_ = type;
		expiresIn_ = expiresIn;
		created_ = created;
		scopes_ = scopes;
		resourceOwner_ = resourceOwner;
	}
	
	public AccessToken (String token, String type, int expiresIn,
			Date created, String[] scopes, String resourceOwner) {
		
		token_ = token;
		type_ = type;
		expiresIn_ = expiresIn;
		created_ = created;
		// Copies the array into a fresh Vector; a null array gives an empty scope list rather than
		// null.
		scopes_ = new Vector();
		
		if (scopes != null) {
			for (int i = 0; i < scopes.length; ++i) {
				scopes_.add(scopes[i]);
			}
		}
		
		resourceOwner_ = resourceOwner;
	}
	
	public static AccessToken importToken(String s) {
		return Util.dummyToAccessToken(Native.importDummy(s));
	}
	
	public String exportToken() {
		return Native.exportDummyToken(Util.accessTokenToDummy(this));
	}
	
	public Date getCreatedTime() { return created_; }
	/**
	 * Needs a non-null creation Date, otherwise this throws NullPointerException.
	 */
	public long getCreatedTimeInMillisecs() { return created_.getTime(); }
	public int getExpiration() { return expiresIn_; }
	public String getResourceOwner() { return resourceOwner_; }
	
	public String[] getScopeArray() { 
		String[] arr = new String[scopes_.size()];
		for (int i = 0; i < scopes_.size(); ++i) {
			arr[i] = (String)scopes_.get(i);
		}
		
		return arr;
	}
	
	public Vector getScopes() { return scopes_; }
	public String getToken() { return token_; }
	public String getType() { return type_; }
}
