/*
 * Handler subclass that only stores an AlbumFragment and overrides no message handling.
 */
package com.solrinia.ui;

import android.os.Handler;

final class AlbumHandler extends Handler {
    final AlbumFragment fragment;
    AlbumHandler(AlbumFragment fragment) {
        this.fragment = fragment;
    }
}
