/*
 * A list row that binds its icon, checkbox, title, subtitle and arrow image by id after inflation,
 * offers final setters over them, and forwards a primary and a secondary action to a
 * ResultListener as onFinish and onError. The setters dereference the bound views, so they need
 * onFinishInflate to have run first. The slide methods translate the whole row horizontally by one
 * icon width, animated or instantly, keeping the checkbox visible but not clickable so touches go
 * to the row.
 */
package com.solrinia.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrinia.R;
import com.solrinia.listener.ResultListener;
import com.solrinia.utils.AppUtils;

public class ItemView extends RelativeLayout {
    /**
     * Slide distance in pixels, read once from AppUtils.getIconSize; every slide animation moves
     * the row by exactly this amount.
     */
    private static final float SLIDE_OFFSET = AppUtils.getIconSize();
    
    private ImageView iconView = null;
    private ImageView arrowView = null;
    private TextView titleView = null;
    private TextView subtitleView = null;
    private CheckBox checkBox = null;
    private ResultListener listener = null;
    private boolean checked = false;

    public ItemView(Context context) {
        this(context, null);
    }
    
    public ItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
    
    /**
     * Does nothing when no listener is set; onSecondaryAction follows the same rule.
     */
    public final void onPrimaryAction() {
        if (listener != null) {
            listener.onFinish();
        }
    }

    public final void setIconDrawable(Drawable drawable) {
        iconView.setBackgroundDrawable(drawable);
    }
    
    public final void setListener(ResultListener listener) {
        this.listener = listener;
    }
    
    public final void setTitle(String title) {
        titleView.setText(title);
    }
    
    /**
     * Stores the flag and mirrors it to the checkbox, so the field and the widget agree after each
     * call.
     */
    public final void setChecked(boolean checked) {
        this.checked = checked;
        checkBox.setChecked(checked);
    }
    
    public final void onSecondaryAction() {
        if (listener != null) {
            listener.onError();
        }
    }

    public final void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
    }

    /**
     * Moves the row from -SLIDE_OFFSET to 0 over 400 ms; setFillAfter keeps the end position once
     * the animation stops. The checkbox is visible but neither clickable nor focusable, so taps
     * reach the row instead of the box.
     */
    public final void showWithSlideIn() {
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
        Animation animation = new TranslateAnimation(-SLIDE_OFFSET, 0, 0, 0);
        animation.setFillAfter(true);
        animation.setDuration(400);
        startAnimation(animation);
        postInvalidate();
    }

    /**
     * Reverse of showWithSlideIn: the row moves from 0 to -SLIDE_OFFSET over 400 ms and is held
     * there, shifted left by one icon width.
     */
    public final void hideWithSlideOut() {
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
        Animation animation = new TranslateAnimation(0, -SLIDE_OFFSET, 0, 0);
        animation.setFillAfter(true);
        animation.setDuration(400);
        startAnimation(animation);
        postInvalidate();
    }

    public final void showCheckBox() {
        checkBox.setVisibility(View.VISIBLE);
    }

    /**
     * Same end position as hideWithSlideOut, but with duration 0 the row jumps there with no
     * visible motion.
     */
    public final void resetCheckBoxOffset() {
        checkBox.setVisibility(View.VISIBLE);
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
        Animation animation = new TranslateAnimation(0, -SLIDE_OFFSET, 0, 0);
        animation.setFillAfter(true);
        animation.setDuration(0);
        startAnimation(animation);
        postInvalidate();
    }

    /**
     * GONE also removes the checkbox from layout, unlike the slide methods, which keep it VISIBLE.
     */
    public final void hideCheckBox() {
        checkBox.setVisibility(View.GONE);
    }

    public final ImageView getIconView() {
        return iconView;
    }
    
    public final CheckBox getCheckBox() {
        return checkBox;
    }
    
    public final ImageView getArrowView() {
        return arrowView;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Lookups fill only null fields; arrowView is bound to the image_type id.
        if (iconView == null) {
            iconView = (ImageView) this.findViewById(R.id.image_preview);
        }
        if (checkBox == null) {
            checkBox = (CheckBox) this.findViewById(R.id.checkbox);
        }
        if (titleView == null) {
            titleView = (TextView) this.findViewById(R.id.labels_title);
        }
        if (subtitleView == null) {
            subtitleView = (TextView) this.findViewById(R.id.labels_subtitle);
        }
        if(arrowView == null) {
            arrowView = (ImageView) this.findViewById(R.id.image_type);
        }
    }
}
