package com.solrinia.utils.oauth;

import com.solrinia.Oauth;

/**
 * Shared part of the sign-in stand-ins for the Sina Weibo, Tencent QQ and Douban SDKs. There is
 * no provider to ask here, so a sign-in completes at once: the listener gets an Oauth of this
 * provider with the uid "&lt;provider&gt;_uid" and the access token "&lt;provider&gt;_token",
 * which the engine stand-in accepts for that provider.
 */
abstract class StandInAuth implements OAuthProvider {

	private final String provider;

	private AuthListener listener;

	StandInAuth(String provider) {
		this.provider = provider;
	}

	public void setAuthListener(AuthListener listener) {
		this.listener = listener;
	}

	public void authorize() {
		if (listener != null) {
			listener.onSuccess(new Oauth(provider, provider + "_uid", provider + "_token"));
		}
	}

	public void setListener(AuthListener listener) {
		setAuthListener(listener);
	}

	public void startLogin() {
		authorize();
	}
}
