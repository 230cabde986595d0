package com.solrinia;

/**
 * Proxy kinds. Proxy converts the chosen value with Util.ptypeToInt.
 */
public enum Proxy$ProxyType {
	PROXY_HTTP,
	PROXY_SOCKET_5,
}
