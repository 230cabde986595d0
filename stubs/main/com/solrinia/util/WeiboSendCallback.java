package com.solrinia.util;

/**
 * Stand-in for the callback of the Weibo post service that SendWeibo uses: told when a post
 * starts and how it ended.
 */
public interface WeiboSendCallback {

	void onWeiboSendStarted(boolean succeed, String detail);

	void onWeiboSendResult(boolean succeed, String detail);
}
