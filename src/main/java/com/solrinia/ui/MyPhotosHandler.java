/*
 * Receives messages for the photos fragment and ignores all of them, since handleMessage has no
 * body.
 */
package com.solrinia.ui;

import android.os.Handler;
import android.os.Message;

/**
 * @ClassName: MyPhotosHandler
 */
final class MyPhotosHandler extends Handler {
    
    MyPhotosHandler(final MyPhotosFragment fragment){
        this.fragment = fragment;
    }
    
    private final MyPhotosFragment fragment;

    @Override
    public final void handleMessage(Message msg) {
    }
}
