/*
 * Handler bound to a DownloadedFragment whose handleMessage accepts any message and takes no
 * action.
 */
package com.solrinia.ui;

import android.os.Handler;
import android.os.Message;

final class DownloadedHandler extends Handler {
    final DownloadedFragment fragment;

    DownloadedHandler(DownloadedFragment downloadedFragment) {
        this.fragment = downloadedFragment;
    }

    @Override
    public final void handleMessage(Message message) {
    }
}
