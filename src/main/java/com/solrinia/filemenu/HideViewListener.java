/*
 * Sets the animated view to GONE when its animation ends, so a view faded out no longer takes
 * layout space or touches.
 */
package com.solrinia.filemenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class HideViewListener extends AnimatorListenerAdapter {
    final UiHelper       owner;
    private final View view;

    HideViewListener(UiHelper owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
    }
    
}
