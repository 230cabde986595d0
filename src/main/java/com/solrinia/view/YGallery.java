/*
 * A Gallery that moves by one item per fling, turning each fling into a single left or right key
 * press instead of a momentum scroll.
 */
package com.solrinia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class YGallery extends Gallery {
    public YGallery(Context context) {
        this(context, null);
    }
    
    public YGallery(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }
    
    public YGallery(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling ending left of its start (e1 x greater than e2 x) becomes DPAD_RIGHT, which
        // selects the next item; the opposite direction selects the previous one. Velocity is
        // ignored, and returning true marks the fling consumed.
        this.onKeyDown((e1.getX() > e2.getX()) ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT, null);
        return true;
    }

}
