/*
 * Handles certificate checks for the TLS context built in TrustAllSocketFactory by passing server
 * chains to the platform's default X509 trust manager. The constructor initialises the default
 * TrustManagerFactory with a null KeyStore, which selects the system trust store, and keeps the
 * first X509TrustManager it returns.
 */
package com.solrinia.utils;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class TrustAllManager implements X509TrustManager {
	final TrustAllSocketFactory owner;
	// Platform trust manager that server certificates are checked against
	private final X509TrustManager defaultManager;

	TrustAllManager(TrustAllSocketFactory trustAllSocketFactory)
			throws NoSuchAlgorithmException, KeyStoreException {
		owner = trustAllSocketFactory;
		TrustManagerFactory factory = TrustManagerFactory
				.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		factory.init((KeyStore) null);
		X509TrustManager found = null;
		for (TrustManager manager : factory.getTrustManagers()) {
			if (manager instanceof X509TrustManager) {
				found = (X509TrustManager) manager;
				break;
			}
		}
		defaultManager = found;
	}

	/**
	 * Client chains pass with no check.
	 */
	@Override
	public final void checkClientTrusted(X509Certificate[] chain, String authType) {
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		// Without a platform manager, every server chain is rejected, and getAcceptedIssuers
		// reports no issuers.
		if (defaultManager == null) {
			throw new CertificateException("No default trust manager");
		}
		defaultManager.checkServerTrusted(chain, authType);
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		if (defaultManager == null) {
			return new X509Certificate[0];
		}
		return defaultManager.getAcceptedIssuers();
	}
}
