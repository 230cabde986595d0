/*
 * Exposes static native entry points into a native library: setters for paths, client credentials,
 * device name and proxy, a user-existence check, several authentication overloads that each return
 * a ContextImpl, and user creation. The class declares no fields and every method is native, so
 * the static initializer below is its only Java logic.
 */
package com.solrinia.jni;

import com.solrinia.AccessToken;
import com.solrinia.Oauth;
import com.solrinia.Proxy;
import com.solrinia.User;
import com.solrinia.SolriniaClientOS;

public  class SolriniaClientImpl 
{
	static
	{
		// Runs once during class initialization, which the JVM finishes before any static native
		// method here can be invoked, so the library is loaded before the first native call is
		// bound.
		LibLoader.load();
	}

	public static native boolean initialize(SolriniaClientOS os, String appDataPath);
	public static native void setAppDataPath( String path );
	public static native void setStoragePath( String path );
	public static native void setClientID( String id, String secret );
	public static native void setDeviceName( String name );
	public static native void setProxy( int type, String host, int port, String user, String pwd );
	public static native void setProxy( Proxy proxy );
	public static native boolean exists( String username );
	public static native ContextImpl getContext();
	
	public static native ContextImpl authenticate(DummyToken token);
	public static native ContextImpl authenticate( String username, String password, String clientID, String clientSecret, String[] scope );
	public static native ContextImpl authenticate( AccessToken token );
	public static native ContextImpl authenticate( String username, String password, String clientID, String[] scope );
	public native static ContextImpl authenticate( String username, String password, String clientID, String clientSecret, String redirectURL, String[] scope);
	public static native ContextImpl authenticate( Oauth oauth, String username, String password, String[] scope );
	public static native User createUser( String name, String pwd, String email, String nick, String defaultRole );
	
	
}
