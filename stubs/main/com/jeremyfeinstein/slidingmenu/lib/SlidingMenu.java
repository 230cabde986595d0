package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Small stand-in for Jeremy Feinstein's SlidingMenu library
 * (com.jeremyfeinstein.slidingmenu.lib), which is not served by Maven Central. It holds the menu
 * behind the content: while the menu shows, the content is moved right by the menu's width
 * (the screen width less the behind offset, or the behind width when one is set); while the
 * content shows, the menu is hidden. Only the members the app calls are here; the shadow and the
 * fade are kept but not drawn, and there is no drag, only a tap on the content to close the menu.
 */
public class SlidingMenu extends ViewGroup {

	public static final int TOUCHMODE_FULLSCREEN = 1;

	public static final int SLIDING_WINDOW = 0;

	private final FrameLayout behind;
	private View content;

	private boolean menuShowing = false;
	private boolean slidingEnabled = true;
	private int touchModeAbove = 0;
	private int behindOffset = 0;
	private int behindWidth = -1;
	private int shadowWidth = 0;
	private int shadowDrawableRes = 0;
	private float fadeDegree = 0f;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		behind.setVisibility(View.GONE);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** SLIDING_WINDOW, the only style the app uses: the whole window (the decor view's child) becomes the content. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		content = decor.getChildAt(0);
		decor.removeView(content);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutRes) {
		behind.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, behind, true);
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		shadowDrawableRes = resId;
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
		requestLayout();
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		showMenu(true);
	}

	public void showMenu(boolean animate) {
		menuShowing = true;
		behind.setVisibility(View.VISIBLE);
		requestLayout();
	}

	public void showContent() {
		menuShowing = false;
		behind.setVisibility(View.GONE);
		requestLayout();
	}

	private int menuWidth(int width) {
		return behindWidth >= 0 ? behindWidth : Math.max(0, width - behindOffset);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		behind.measure(MeasureSpec.makeMeasureSpec(menuWidth(width), MeasureSpec.EXACTLY), heightSpec);
		if (content != null) {
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		int menuWidth = menuWidth(width);
		behind.layout(0, 0, menuWidth, height);
		if (content != null) {
			int left = menuShowing ? menuWidth : 0;
			content.layout(left, 0, left + width, height);
		}
	}

	/** While the menu shows, a tap on the part of the content still in view closes it. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return slidingEnabled && menuShowing && content != null && ev.getX() >= content.getLeft();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (slidingEnabled && menuShowing && ev.getAction() == MotionEvent.ACTION_UP) {
			showContent();
		}
		return slidingEnabled && menuShowing;
	}
}
