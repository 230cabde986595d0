/*
 * Builds and starts the view animations of a file menu: rotating or shrinking an icon, sliding
 * sub-buttons in and out in a staggered order, a popup entrance, and a scale-and-fade exit. Static
 * helpers build or start animations directly. The instance methods live on a singleton created on
 * first use, which caches the popup animation and attaches listeners that hide buttons or the
 * group when an exit animation ends. Sliding assumes every child of the given group is an
 * ImageButton with margin layout params, and the slide distance is that button's right margin.
 */
package com.solrinia.filemenu;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;

import com.solrinia.R;
import com.solrinia.SolriniaApplication;
import com.solrinia.utils.EaseInterpolator;
import com.solrinia.utils.FileLogger;

public final class AnimationManager
{

    /**
     * Set on the first getInstance call and returned unchanged by every later call.
     */
    private static AnimationManager instance = null;

    private int duration;
    /**
     * Loaded on the first startPopupAnim call and reused for every later popup, keeping the ease
     * interpolator set there.
     */
    private Animation popupInAnimation = null;

    private AnimationManager()
    {

    }

    /**
     * Rotates about the view's centre (half its own width and height) over 300 ms; fillAfter keeps
     * the end angle, so 0 to 45 leaves the view turned 45 degrees.
     */
    public static Animation createRotateAnimation( float fromDegree, float toDegree )
    {
        // 创建一个RotateAnimation实例
        RotateAnimation rotateAnimation = new RotateAnimation( fromDegree, toDegree,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f );
        // 设定旋转时间
        rotateAnimation.setDuration( 300 );
        // 为true时图片停在动画结束位置
        rotateAnimation.setFillAfter( true );
        return rotateAnimation;
    }

    /**
     * 获取实例
     * 
     * @return
     */
    public static AnimationManager getInstance()
    {
        // The application context must already be available when this first runs, because the
        // duration resource is read as the instance is created.
        if ( instance == null )
        {
            instance = new AnimationManager();
            instance.duration = SolriniaApplication.getAppContext().getResources()
                    .getInteger( R.integer.file_menu_option_animation_duration );
        }
        return instance;
    }


    public static void showButtons( ViewGroup subButtonsGroup )
    {
        if ( subButtonsGroup != null )
        {
            // The group is made visible before its children animate, so the slide-in is seen from
            // its first frame.
            subButtonsGroup.setVisibility( View.VISIBLE );

            for ( int i = 0; i < subButtonsGroup.getChildCount(); i++ )
            {
                ImageButton imageButton = (ImageButton) subButtonsGroup.getChildAt( i );
                // Undoes what HideButtonListener sets at the end of a slide-out, which is gone,
                // not clickable and not focusable.
                imageButton.setVisibility( View.VISIBLE );
                imageButton.setClickable( true );
                imageButton.setFocusable( true );
                
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageButton.getLayoutParams();

                // Starts offset to the right by the button's right margin and slides back to its
                // laid-out position.
                Animation animSlideFadeRight = new TranslateAnimation( params.rightMargin, 0,
                        0, 0 );
                animSlideFadeRight.setFillAfter( true );
                animSlideFadeRight.setDuration( 100 );
                // Spreads the start times over 0 to 100 ms: with 5 buttons, button i starts at
                // i*100/4, giving 0, 25, 50, 75 and 100 ms. Math.max stops a single button from
                // dividing by zero.
                animSlideFadeRight.setStartOffset( i * 100
                        / Math.max( 1, subButtonsGroup.getChildCount() - 1 ) );
                // A tension of 0 gives no overshoot, only a deceleration into place.
                animSlideFadeRight.setInterpolator( new OvershootInterpolator( 0f ) );
                imageButton.startAnimation( animSlideFadeRight );
            }
        }
    }

    /**
     * Shrinks to nothing about the centre in 300 ms and, through fillAfter, stays shrunk.
     */
    public static Animation createShrinkAnimation()
    {
        Animation animation = new ScaleAnimation( 1, 0, 1, 0,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f );
        animation.setDuration( 300 );
        animation.setFillAfter( true );
        return animation;
    }

    /**
     * 开始显示popup动画
     */
    public final void startPopupAnim( View v )
    {
        FileLogger.info( "AnimManager", getClass().getName() + "->\t" + "startPopupAnim"
                + "\t" + "mPopupInAnimation=null" + "\t" + "is" + "\t" + ( popupInAnimation == null ) );
        if ( v != null )
        {
            // Any running animation is cleared before a new one starts on the view.
            v.clearAnimation();
            // On first use the animation is loaded from R.anim.popup_in, and the ease interpolator
            // replaces whatever interpolator the resource declares.
            if ( popupInAnimation == null )
            {
                popupInAnimation = AnimationUtils.loadAnimation( SolriniaApplication.getAppContext(),
                        R.anim.popup_in );
                popupInAnimation.setInterpolator( new EaseInterpolator() );
            }
            v.clearAnimation();
            v.startAnimation( popupInAnimation );
        }
    }

    public final void startAnimationsIn( ViewGroup buttonsLayout )
    {
        if ( buttonsLayout == null )
        {
            return;
        }
        FileLogger.info( "AnimManager", "AM.startAnimationsIn" );

        for ( int i = 0; i < buttonsLayout.getChildCount(); i++ )
        {
            ImageButton imageButton = (ImageButton) buttonsLayout.getChildAt( i );
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageButton.getLayoutParams();
            // The reverse of showButtons: each button slides right by its right margin from its
            // laid-out position.
            Animation animSlideFadeRight = new TranslateAnimation( 0, params.rightMargin, 0, 0 );
            animSlideFadeRight.setFillAfter( true );
            animSlideFadeRight.setDuration( 225 );
            // The stagger runs backwards so the last button leaves first: with 5 buttons, i=0
            // waits 5*100/4=125 ms and i=4 waits 25 ms (integer division).
            animSlideFadeRight.setStartOffset( ( buttonsLayout.getChildCount() - i ) * 100
                    / Math.max( 1, buttonsLayout.getChildCount() - 1 ) );
            // When each slide ends, the listener hides its button and makes it unclickable, which
            // showButtons must undo before the button is used again.
            animSlideFadeRight.setAnimationListener( new HideButtonListener( this, imageButton ) );

            imageButton.startAnimation( animSlideFadeRight );
        }
    }

    /**
     * Returns null when view is null; otherwise it returns an unstarted animation that the caller
     * must start.
     */
    public final Animation createScaleFadeAnimation(
            final ViewGroup view )
    {
        AnimationSet scaleFadeOut = null;
        if ( view != null )
        {
            // true makes both parts share the set's interpolator, and the set's 176 ms duration is
            // applied to both children.
            scaleFadeOut = new AnimationSet( true );
            // Grows to 1.36 times its size about the centre while the alpha animation fades it
            // from opaque to clear.
            ScaleAnimation scaleAnimation = new ScaleAnimation( 1.0f, 1.36f, 1.0f,
                    1.36f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f );

            AlphaAnimation alphaAnimation = new AlphaAnimation( 1f, 0f );
            scaleFadeOut.addAnimation( scaleAnimation );
            scaleFadeOut.addAnimation( alphaAnimation );
            scaleFadeOut.setDuration( 176 );
            scaleFadeOut.setFillAfter( true );
            // At the end, the group is hidden and loses both focus flags.
            scaleFadeOut.setAnimationListener( new HideGroupListener( this, view ) );
        }
        return scaleFadeOut;
    }

}
