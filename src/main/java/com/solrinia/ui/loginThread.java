package com.solrinia.ui;

/**
 * Moves the slider step by step to 0 (sign-in) or to its max (sign-up). After a tap on an
 * indicator the direction is slideDirection; after the slider is released it is the way the drag
 * went, or toward the nearer end when it did not move.
 */
final class loginThread extends Thread {

    final YAuthorize activity;

    loginThread(YAuthorize activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.busy = true;
        int max = activity.slider.getMax();
        int progress = activity.slider.getProgress();
        int direction = activity.slideDirection;
        if (activity.pendingMode == activity.modeSlide) {
            if (progress != activity.sliderStartProgress) {
                direction = progress < activity.sliderStartProgress ? -1 : 1;
            } else {
                direction = progress < max / 2 ? -1 : 1;
            }
        }
        int target = direction < 0 ? 0 : max;
        while (activity.alive && progress != target) {
            progress += direction * 5;
            if (progress < 0) {
                progress = 0;
            } else if (progress > max) {
                progress = max;
            }
            activity.sliderHandlerField.sendMessage(activity.sliderHandlerField.obtainMessage(progress));
            try {
                Thread.sleep(10L);
            } catch (InterruptedException e) {
                break;
            }
        }
        activity.pendingMode = activity.modeNone;
        activity.busy = false;
    }
}
