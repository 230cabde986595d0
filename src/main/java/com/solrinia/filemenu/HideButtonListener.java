/*
 * Animation listener that AnimationManager.startAnimationsIn attaches to each button. When that
 * button's slide-out ends, it removes the button from layout and stops it taking clicks or focus;
 * showButtons reverses these settings.
 */
package com.solrinia.filemenu;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageButton;

final class HideButtonListener implements Animation.AnimationListener
{
    final AnimationManager owner;
    private final ImageButton imageButton;

    HideButtonListener( AnimationManager animationManager, ImageButton imageButton )
    {
        owner = animationManager;
        this.imageButton = imageButton;
    }

    @Override
    public final void onAnimationEnd( Animation animation )
    {
        this.imageButton.setVisibility( View.GONE );
        this.imageButton.setClickable( false );
        this.imageButton.setFocusable( false );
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
