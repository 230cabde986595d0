/*
 * A SeekBar subclass with the three usual view constructors; its onTouchEvent passes each event to
 * SeekBar and returns that result, so touch behaviour is unchanged.
 */
package com.solrinia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class YSeekBar extends SeekBar {

	public YSeekBar(Context context) {
		super(context);
	}

	public YSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public YSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}
}
