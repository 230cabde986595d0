package com.solrinia.utils.oauth;

/**
 * Stand-in for the common face of the third-party sign-in SDKs (Sina Weibo, Tencent QQ, Douban):
 * set the listener, then authorize.
 */
public interface OAuthProvider {

	void setAuthListener(AuthListener listener);

	void authorize();
}
