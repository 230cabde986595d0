/*
 * A footer for OverScrollView holding an inflated content layout whose height starts at 0 and
 * changes only through setContentHeight, which the list calls each frame while it animates the
 * footer closed.
 */
package com.solrinia.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.solrinia.R;

public final class OverScrollFooter extends LinearLayout {
    private LinearLayout contentView = null;

    public OverScrollFooter(Context context) {
        super(context);
        
        // Height 0 keeps the footer taking no space until setContentHeight gives it one.
        android.widget.LinearLayout.LayoutParams layoutParam = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_footer_template, null);
        addView(contentView, layoutParam);
        setGravity(Gravity.TOP);
    }

    /**
     * This is the laid-out height, so it reflects setContentHeight only after the next layout
     * pass.
     */
    public final int getContentHeight() {
        return contentView.getHeight();
    }

    public final void setContentHeight(int height) {
        int newHeight = height;
        // Negative input is clamped, so -5 becomes 0; there is no upper bound.
        if (newHeight < 0) {
            newHeight = 0;
        }
        android.widget.LinearLayout.LayoutParams layoutParam = (android.widget.LinearLayout.LayoutParams) contentView.getLayoutParams();
        layoutParam.height = newHeight;
        contentView.setLayoutParams(layoutParam);
    }
}
