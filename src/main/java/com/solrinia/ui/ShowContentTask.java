/*
 * Runnable that applies orientation and shows the content pane; bin.slidingActivity must be
 * non-null.
 */
package com.solrinia.ui;

final class ShowContentTask implements Runnable {
    final RecycleBin bin;

    ShowContentTask(RecycleBin bin) {
        this.bin = bin;
    }

    @Override
    public final void run() {
        bin.slidingActivity.applyOrientation().showContent();
    }
}
