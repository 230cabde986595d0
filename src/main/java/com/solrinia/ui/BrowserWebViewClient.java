/*
 * WebView client for BrowserFragment that keeps link navigation inside the same WebView.
 */
package com.solrinia.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class BrowserWebViewClient extends WebViewClient {
    final BrowserFragment fragment;

    BrowserWebViewClient(BrowserFragment browserFragment) {
        this.fragment = browserFragment;
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        // Loading the URL here and returning true stops the system from handing the link to
        // another app.
        webView.loadUrl(str);
        return true;
    }
}
