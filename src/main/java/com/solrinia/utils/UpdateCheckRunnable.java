package com.solrinia.utils;

import com.solrinia.task.HandlerTask;
import com.solrinia.executor.ThreadPoolManager;

/**
 * Starts an update check by wrapping a new UpdateCheckHandler for the given mode in a HandlerTask
 * and running it on the shared thread pool.
 */
final class UpdateCheckRunnable implements Runnable {
    private final int mode;

    UpdateCheckRunnable(int mode2) {
        this.mode = mode2;
    }

    @Override
    public final void run() {
        HandlerTask handlerTask = new HandlerTask(new UpdateCheckHandler(this, this.mode));
        ThreadPoolManager.getInstance().execute(handlerTask);
    }
}
