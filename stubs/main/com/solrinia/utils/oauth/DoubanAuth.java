package com.solrinia.utils.oauth;

/** Stand-in for the Douban sign-in SDK: sign-in as in StandInAuth, provider "douban". */
public class DoubanAuth extends StandInAuth {

	public DoubanAuth() {
		super("douban");
	}
}
