package com.solrinia.util;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Fades a view out (true) or in (false).
 */
public class FadeAnimation extends AlphaAnimation {
    public FadeAnimation(View view, boolean fadeOut) {
        super(fadeOut ? 1.0F : 0.0F, fadeOut ? 0.0F : 1.0F);
        setDuration(300L);
        setFillAfter(fadeOut);
    }
}
