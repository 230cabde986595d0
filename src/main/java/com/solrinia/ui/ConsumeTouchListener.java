/*
 * Touch listener for a BaseFragment that reports every touch as handled by returning true, so the
 * events go no further.
 */
package com.solrinia.ui;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
    final BaseFragment fragment;

    ConsumeTouchListener(BaseFragment baseFragment) {
        this.fragment = baseFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
