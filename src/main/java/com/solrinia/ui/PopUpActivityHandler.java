/*
 * Handler that, on message -10001, resizes a popup activity's content area to its natural height
 * plus a threshold, capped so that a margin stays above and below.
 */
package com.solrinia.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View.MeasureSpec;

import com.solrinia.SolriniaApplication;

final class PopUpActivityHandler extends Handler {
    final PopUpActivity activity;

    PopUpActivityHandler(PopUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Fit the content height to the screen, leaving the margin above and below
        if (msg.what == -10001) {
            // Measuring unconstrained gives the content's natural height.
            activity.contentContainer.measure(
                    MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            // Example: natural height 800 and threshold 40 give 840; a screen height of 1920 with
            // a margin of 100 allows up to 1720, so 840 is used. A natural height of 1800 gives
            // 1840, which is capped to 1720.
            int height = activity.contentContainer.getMeasuredHeight() + activity.threshold;
            int maxHeight = SolriniaApplication.screenHeight - activity.margin * 2;
            activity.contentLayoutParams.height = height > maxHeight ? maxHeight
                    : height;
            activity.contentContainer.setLayoutParams(activity.contentLayoutParams);

            // The panel is measured again after the new height is set; the result is not read
            // here.
            activity.panelLayout.measure(MeasureSpec.UNSPECIFIED,
                    MeasureSpec.UNSPECIFIED);

        }
    }
}
