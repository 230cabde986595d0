package com.solrinia.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.solrinia.R;

/**
 * A footer whose full-width content starts at height 0 and is resized directly.
 */
public final class OverScrollFooter extends LinearLayout {
    private LinearLayout contentView = null;

    public OverScrollFooter(Context context) {
        super(context);
        
        android.widget.LinearLayout.LayoutParams layoutParam = new android.widget.LinearLayout.LayoutParams(-1, 0);
        contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_footer_template, null);
        addView(contentView, layoutParam);
        // 48 is Gravity.TOP, so the content stays pinned to the top while it resizes.
        setGravity(48);
    }

    public final int getContentHeight() {
        return contentView.getHeight();
    }

    /**
     * Negative heights from scroller deltas are clamped to 0. Setting the params requests a new
     * layout.
     */
    public final void setContentHeight(int height) {
        int newHeight = height;
        if (newHeight < 0) {
            newHeight = 0;
        }
        android.widget.LinearLayout.LayoutParams layoutParam = (android.widget.LinearLayout.LayoutParams) contentView.getLayoutParams();
        layoutParam.height = newHeight;
        contentView.setLayoutParams(layoutParam);
    }
}
