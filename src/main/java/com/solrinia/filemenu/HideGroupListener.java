/*
 * Animation listener attached by AnimationManager.createScaleFadeAnimation. When the
 * scale-and-fade finishes, it logs the end, sets the group to GONE and clears both focus flags;
 * start and repeat events are ignored.
 */
package com.solrinia.filemenu;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.solrinia.utils.FileLogger;

final class HideGroupListener implements Animation.AnimationListener
{
    final AnimationManager owner;
    private final ViewGroup view;

    HideGroupListener( AnimationManager animationManager, ViewGroup viewGroup )
    {
        owner = animationManager;
        view = viewGroup;
    }

    @Override
    public final void onAnimationEnd( Animation animation )
    {
        FileLogger.info("AnimManager", "onAnimationEnd");
        // GONE also removes the group from layout, whereas INVISIBLE would keep its space.
        view.setVisibility( View.GONE );
        view.setFocusable( false );
        view.setFocusableInTouchMode( false );
    }

    @Override
    public final void onAnimationRepeat( Animation animation )
    {
    }

    @Override
    public final void onAnimationStart( Animation animation )
    {
    }
}
