/*
 * Handler that, for any message whatever its code, makes the chooser fragment refresh its loading
 * and empty tips.
 */
package com.solrinia.ui;

import android.os.Handler;
import android.os.Message;

final class PhotoLocalChooserHandler extends Handler {
    final PhotoLocalChooserFragment fragment;

    PhotoLocalChooserHandler(PhotoLocalChooserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        fragment.toggleLoadingAndEmptyTips();
    }
}
