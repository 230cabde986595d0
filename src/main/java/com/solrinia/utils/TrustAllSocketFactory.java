/*
 * Apache HttpClient socket factory whose sockets come from its own TLS SSLContext, with a
 * TrustAllManager as its only trust manager.
 */
package com.solrinia.utils;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class TrustAllSocketFactory extends SSLSocketFactory {
	SSLContext sslContext;

	public TrustAllSocketFactory(KeyStore keyStore)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		// The parent is still built from keyStore, but both createSocket overrides take their
		// sockets from sslContext instead.
		super(keyStore);
		sslContext = SSLContext.getInstance("TLS");
		TrustManager trustManager = new TrustAllManager(this);
		sslContext.init(null, new TrustManager[] { trustManager }, null);
	}

	@Override
	public final Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}

	@Override
	public final Socket createSocket(Socket s, String host, int port,
			boolean autoClose) throws IOException {
		// Layers TLS over the already connected socket s for host and port; autoClose decides
		// whether closing the TLS socket also closes s.
		return sslContext.getSocketFactory().createSocket(s, host, port,
				autoClose);
	}
}
