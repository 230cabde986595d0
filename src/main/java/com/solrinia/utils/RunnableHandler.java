/*
 * Handler that runs its stored Runnable on the handler's thread for every message received,
 * whatever the message holds.
 */
package com.solrinia.utils;

import android.os.Handler;
import android.os.Message;

final class RunnableHandler extends Handler {
    private final Runnable runnable;

    RunnableHandler(Runnable runnable2) {
        this.runnable = runnable2;
    }

    @Override
    public final void handleMessage(Message message) {
        this.runnable.run();
    }
}
