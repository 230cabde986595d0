/*
 * One account binding of provider, uid and access token; note the constructor takes provider
 * before uid.
 */
package com.solrinia;

public class Oauth {
	protected String uid_;
	protected String provider_;
	protected String accessToken_;
	
	public Oauth(String provider, String uid, String accessToken) {
		provider_ = provider;
		uid_ = uid;
		accessToken_ = accessToken;
	}
	
	public String getAccessToken() { return accessToken_; }
	public String getProvider() { return provider_; }
	public String getUid() { return uid_; }
}
