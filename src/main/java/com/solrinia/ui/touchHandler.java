package com.solrinia.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.solrinia.utils.AppUtils;

/**
 * A vertical fling on the screen switches panels (down to sign-up, up to sign-in); a tap hides
 * the keyboard.
 */
final class touchHandler extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    final YAuthorize activity;
    private final GestureDetector gestureDetector;

    touchHandler(YAuthorize activity, Context context) {
        this.activity = activity;
        gestureDetector = new GestureDetector(context, this);
    }

    GestureDetector getGestureDetector() {
        return gestureDetector;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (activity.getCurrentFocus() != null) {
            AppUtils.hideSoftInput(activity, activity.getCurrentFocus());
        }
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (Math.abs(velocityY) > Math.abs(velocityX) && !activity.busy) {
            activity.pendingMode = activity.modeNone;
            activity.slideDirection = velocityY > 0 ? 1 : -1;
            new loginThread(activity).start();
            return true;
        }
        return false;
    }
}
