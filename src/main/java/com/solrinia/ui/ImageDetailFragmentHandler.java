/*
 * Takes the local path of a loaded image on the main thread, records it on the fragment and shows
 * it in the fragment's image view. Any other message code is ignored.
 */
package com.solrinia.ui;

import android.os.Handler;
import android.os.Message;

/**
 * @ClassName: ImageDetailFragmentHandler
 */
final class ImageDetailFragmentHandler extends Handler {
    
    ImageDetailFragmentHandler(final ImageDetailFragment fragment){
        this.fragment = fragment;
    }
    
    private final ImageDetailFragment fragment;
    
    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1604) {
            // The loaded image's local path arrives in msg.obj
            String imageFile = (String)msg.obj;
            // The path is kept on the fragment as well as being loaded into the view.
            fragment.localPath = imageFile;
            fragment.imageLoader.loadImage(imageFile, fragment.imageView);
        }
    }
}
