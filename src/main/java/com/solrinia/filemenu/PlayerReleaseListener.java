/*
 * Releases each MediaPlayer it is set on once playback completes, freeing a one-shot sound's
 * resources.
 */
package com.solrinia.filemenu;

import android.media.MediaPlayer;

final class PlayerReleaseListener implements MediaPlayer.OnCompletionListener {

    final UiHelper owner;

    PlayerReleaseListener(UiHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onCompletion(MediaPlayer mp) {
        if (mp != null) {
            mp.release();
        }
    }
    
}
