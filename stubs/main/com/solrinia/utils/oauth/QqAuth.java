package com.solrinia.utils.oauth;

/** Stand-in for the Tencent QQ sign-in SDK: sign-in as in StandInAuth, provider "qq". */
public class QqAuth extends StandInAuth {

	public QqAuth() {
		super("qq");
	}
}
