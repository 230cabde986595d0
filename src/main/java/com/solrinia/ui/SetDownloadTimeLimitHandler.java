/*
 * Passes every message, whatever its code or payload, to SetDownloadTimeLimitFragment.returnToLink
 * for this handler's fragment.
 */
package com.solrinia.ui;

import android.os.Handler;
import android.os.Message;

/**
 * The Class SetDownloadTimeLimitHandler.
 */
final class SetDownloadTimeLimitHandler extends Handler {

    final SetDownloadTimeLimitFragment fragment;

    SetDownloadTimeLimitHandler(SetDownloadTimeLimitFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        SetDownloadTimeLimitFragment.returnToLink(fragment);
    }

}
