/*
 * Runnable that applies orientation and opens the menu pane of the bin's sliding activity, doing
 * nothing when none is set.
 */
package com.solrinia.ui;

final class ShowMenuIfAvailableTask implements Runnable {
    final RecycleBin bin;

    ShowMenuIfAvailableTask(RecycleBin bin) {
        this.bin = bin;
    }

    @Override
    public final void run() {
        if (bin.slidingActivity != null) {
            bin.slidingActivity.applyOrientation().showMenu();
        }
    }
}
