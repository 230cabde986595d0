package com.solrinia.utils.oauth;

import com.solrinia.Oauth;

/**
 * Stand-in for the result callback of the third-party sign-in SDKs (Sina Weibo, Tencent QQ,
 * Douban), which are not in the tree. onSuccess gets the provider's Oauth, onFailure a message.
 */
public interface AuthListener {

	void onSuccess(Oauth oauth);

	void onFailure(String message);
}
