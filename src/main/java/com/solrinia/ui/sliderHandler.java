package com.solrinia.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Applies a slider progress, sent as msg.what, on the main thread.
 */
final class sliderHandler extends Handler {

    final YAuthorize activity;

    sliderHandler(YAuthorize activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.onSlideProgress(msg.what);
    }
}
