/*
 * Runnable that applies orientation and shows the content pane of the bin's sliding activity,
 * doing nothing when none is set.
 */
package com.solrinia.ui;

final class ShowContentIfAvailableTask implements Runnable {
    final RecycleBin bin;

    ShowContentIfAvailableTask(RecycleBin bin) {
        this.bin = bin;
    }

    @Override
    public final void run() {
        if (bin.slidingActivity != null) {
            bin.slidingActivity.applyOrientation().showContent();
        }
    }
}
