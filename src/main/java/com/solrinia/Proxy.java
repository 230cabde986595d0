/*
 * Describes a proxy server by type, host, port and credentials. tryConnect hands a whole Proxy to
 * the native layer to test it and returns that call's answer.
 */
package com.solrinia;

import com.solrinia.jni.Native;
import com.solrinia.jni.Util;

public class Proxy {
	protected Proxy.ProxyType type_;
	protected String server_;
	protected int port_;
	protected String user_;
	protected String password_;
	
	private int itype_;
	
	public static boolean tryConnect(Proxy proxy) {
		return Native.nTryConnect(proxy);
	}
	
	public Proxy(Proxy.ProxyType type, String server, int port, String user, String password) {
		type_ = type;
		server_ = server;
		port_ = port;
		user_ = user;
		password_ = password;
		
		// Caches Util's int form of the type once, so getIType needs no conversion later.
		itype_ = Util.ptypeToInt(type);
	}
	
	public int getIType() { return itype_; }
	public String getPassword() { return password_; }
	public int getPort() { return port_; }
	public String getServer() { return server_; }
	public Proxy.ProxyType getType() { return type_; }
	public String getUser() { return user_; }

    public enum ProxyType {
    	PROXY_HTTP,
    	PROXY_SOCKET_5,
    }
}
