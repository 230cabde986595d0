/*
 * A footer row holding one inflated content view that starts at height 0. setContentHeight clamps
 * negative values to 0 and sets that view's layout height. getContentHeight returns the laid-out
 * height, so it shows a new value only after a layout pass.
 */
package com.solrinia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.solrinia.R;

public class YListViewFooter extends LinearLayout {
	
	private LinearLayout contentView;

	public YListViewFooter(Context context) {
		super(context);
		init(context);
	}

	public YListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
	    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.listview_empty_footer, null);
		addView(contentView, params);
		setGravity(Gravity.TOP);
	}
	
	public int getContentHeight()
	{
	    return contentView.getHeight();
	}

	public void setState(int state) {

	}
	public void setContentHeight(int height) {
	    if (height < 0) {
            height = 0;
        }
		LayoutParams lp = (LayoutParams) contentView
				.getLayoutParams();
		lp.height = height;
		contentView.setLayoutParams(lp);
	}
}
