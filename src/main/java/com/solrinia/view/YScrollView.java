/*
 * A ScrollView whose first child can be pulled past the top or bottom. While a move happens at
 * either scroll limit, the child is laid out again shifted by half the finger's travel, and on
 * release it slides back with a 250 ms TranslateAnimation. originalRect holds the child's bounds
 * from before the first shift; an empty rect means no shift is in effect.
 */
package com.solrinia.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

import com.solrinia.utils.FileLogger;

public class YScrollView extends ScrollView {
	
	private View contentView;
	private boolean scrollEnabled = true;
	private Rect originalRect = new Rect();
	private float previousY = -1;
	private float currentY = -1;
	
	
	
	public void restoreContent()
	{
		// The child is laid out at its saved bounds at once, and the animation draws it moving
		// from its shifted top to the saved top; then originalRect is emptied.
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, contentView.getTop(), originalRect.top);
		translateAnimation.setDuration(250);
		contentView.startAnimation(translateAnimation);
		contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
		originalRect.setEmpty();
	}
	
	public YScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setScrollEnabled(boolean enabled)
	{
		this.scrollEnabled = enabled;
	}
	
	public boolean isAtEdge()
	{
		// height is the largest scroll offset, so a scrollY of 0 or of height means the view is at
		// an end; scrollEnabled false turns the pull off.
		int height = contentView.getMeasuredHeight() - getHeight();
		
		int scrollY = getScrollY();
		
		//判断是否在滚动区域的起始或者结尾位置，并且滚动开关时开启的
		FileLogger.debug("YScrollView", "scrollY " + scrollY + " offset " + height);
		return (scrollY == 0 || scrollY == height) && scrollEnabled
				;
	}
	
	@Override
	protected void onFinishInflate() {
		// contentView stays null when there is no child, and isAtEdge and restoreContent both read
		// it.
		if (getChildCount() > 0)
		{
			contentView = this.getChildAt(0);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		super.onTouchEvent(ev);
		int action = ev.getAction();
        FileLogger.debug("YScrollView", "action " + action);
        
        switch (action & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
        {
            previousY = ev.getY();
        }
        break;

        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
        {
            //如果不在同一条线上，则需要动画重置内容视图区域
            if (!originalRect.isEmpty())
            {
                restoreContent();
            }
            previousY = -1;
            currentY = -1;
        }
        break;
    	
        case MotionEvent.ACTION_MOVE:
        {
            currentY = ev.getY();
            if (previousY == -1)
            {
                previousY = currentY;
                break;
            }
        	// deltaY is positive when the finger moves up, and the child then moves up by half of
        	// it; for example, 20 px up lowers its top and bottom by 10.
        	int deltaY = (int) (previousY - currentY);
            FileLogger.debug("YScrollView", "deltaY " + deltaY);
        	
            previousY = currentY;
			
        	//判断是否在滚动区域的起始或者结尾位置，并且滚动开关时开启的
        	if (isAtEdge()) {
    			//相同位置之后在不重置
        		if (originalRect.isEmpty())
        		{
        			originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
        		}
    			
    			contentView.layout(contentView.getLeft(), contentView.getTop() - deltaY / 2, contentView.getRight(), contentView.getBottom() - deltaY / 2);
    		}
        }
        
        default:
            break;
        }
        
		return false;
	}
}
