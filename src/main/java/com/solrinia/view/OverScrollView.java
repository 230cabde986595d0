/*
 * A ListView with a pull-down header and a footer that grow with the finger and spring back with a
 * Scroller. onTouchEvent adds half of each vertical move to the header height and picks a header
 * state from it; on release, scrollHeaderBack or scrollFooterBack starts a 250 ms scroll and
 * computeScroll applies each step to the header or footer, selected by scrollTarget. Scroll
 * callbacks report idle, scroll start and reaching the last item to a LifecycleListener.
 * fullHeight and secondLevelHeight are filled by OverScrollPreDrawListener, and the end-of-list
 * check reads the adapter stored by setTrackedAdapter.
 */
package com.solrinia.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.solrinia.R;
import com.solrinia.SolriniaApplication;
import com.solrinia.adapter.CommonListAdapter;
import com.solrinia.listener.LifecycleListener;
import com.solrinia.utils.AppUtils;

import java.lang.reflect.Field;
import java.util.Locale;

public class OverScrollView extends ListView implements AbsListView.OnScrollListener {

    /**
     * One Scroller drives both header and footer animations; scrollTarget tells computeScroll
     * which one to resize.
     */
    private Scroller               scroller = null;

    /**
     * -1 means no touch is being tracked; the first move after a reset only records its position.
     */
    private float                  lastTouchY = -1.0F;

    public int                     pendingIndex = -1;
    /**
     * Position of the last visible adapter item, with header and footer rows taken off in
     * onScroll, compared with the adapter count to detect the end of the list.
     */
    private int                    lastVisibleIndex = 0;

    /**
     * 2 selects the header in computeScroll; any other value, such as the 4 set for the footer,
     * resizes the footer.
     */
    private int                    scrollTarget = 0;
    /**
     * Footer height captured when its scroll-back starts; computeScroll adds the scroller delta to
     * it.
     */
    private int                    footerHeight = 0;

    /**
     * Count reported by onScroll, including header and footer rows; onTouchEvent compares the last
     * visible position with it.
     */
    private int                    totalItemCount = 0;

    /**
     * Height of the bottom header panel, the rest height in STATE_EXPANDED, and a third of it is
     * the drag threshold for that state.
     */
    int                            secondLevelHeight = 0;
    /**
     * Span from the top panel's top to the bottom panel's bottom; dragging the header to at least
     * this height makes it STATE_READY.
     */
    int                            fullHeight = 0;

    public int                     savedPosition = -1;
    protected int                  viewHeight = 0;
    /**
     * Number of 50 dp rows that fit in the view plus one, kept by the pre-draw listener and
     * onSizeChanged.
     */
    protected int                  pageCount = 0;

    private OverScrollFooter       footer = null;
    private LinearLayout           footerContent = null;
    
    public YListViewHeader         header = null;
    RelativeLayout                 headerTopPanel = null;
    RelativeLayout                 headerBottomPanel = null;
    
    private BaseAdapter            adapter = null;

    private LifecycleListener      listener = null;

    /**
     * When true, the pre-draw listener opens the header to secondLevelHeight on the first draw.
     */
    boolean                        restoreHeader = false;

    private boolean                isLoading = false;
    /**
     * When true, resumeFooterScroll clears it and starts the footer scroll-back.
     */
    private boolean                footerPending = false;

    /**
     * Header height captured when its scroll-back starts; computeScroll adds the scroller delta to
     * it.
     */
    private int                    headerHeight = 0;
    
    public OverScrollView(Context context) {
        this(context, null);
    }
    
    public OverScrollView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        
        // Turns off the platform over-scroll effect and fading edges, so only the header and
        // footer react to pulls past the ends.
        setOverScrollMode(OVER_SCROLL_NEVER);
        setFadingEdgeLength(0);
        // Registered through super; onScroll and onScrollStateChanged below rely on receiving
        // these callbacks.
        super.setOnScrollListener(this);
        
        // Uses reflection on AbsListView's private fast scroller to set a custom thumb drawable, a
        // 50 dp thumb width and a minimum of 2 pages; from HONEYCOMB on, the track drawable is
        // also made transparent. Any missing field or access error is caught and printed, leaving
        // the default fast scroller.
        try {
            Field mFastScrollerField = AbsListView.class.getDeclaredField("mFastScroller");
            mFastScrollerField.setAccessible(true);
            Object mFastScrollerObj = mFastScrollerField.get(this);
            Field mThumbDrawableField = mFastScrollerField.getType().getDeclaredField("mThumbDrawable");
            mThumbDrawableField.setAccessible(true);
            mThumbDrawableField.get(mFastScrollerObj);
            mThumbDrawableField.set(mFastScrollerObj, this.getResources().getDrawable(R.drawable.item_view_scrollbar));
            
            Field mThumbWField = mFastScrollerField.getType().getDeclaredField("mThumbW");
            mThumbWField.setAccessible(true);
            mThumbWField.set(mFastScrollerObj, AppUtils.dpToPx(50.0F));
            
            Field mMIN_PAGESField = mFastScrollerField.getType().getDeclaredField("MIN_PAGES");
            mMIN_PAGESField.setAccessible(true);
            mMIN_PAGESField.set(mFastScrollerObj, 2);
            
            // The track drawable is read only from HONEYCOMB on; alpha 0 hides it.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                Field mTrackDrawableField = mFastScrollerField.getType().getDeclaredField("mTrackDrawable");
                mTrackDrawableField.setAccessible(true);
                Drawable mTrackDrawable = (Drawable) mTrackDrawableField.get(mFastScrollerObj);
                mTrackDrawable.setAlpha(0);
                mTrackDrawableField.set(mFastScrollerObj, mTrackDrawable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // DecelerateInterpolator makes each spring-back start fast and slow down near its rest
        // height.
        scroller = new Scroller(context, new DecelerateInterpolator());
        header = new YListViewHeader(context);
        header.setClickable(false);
        headerTopPanel = (RelativeLayout) header.findViewById(R.id.item_view_header_top);
        headerBottomPanel = (RelativeLayout) header.findViewById(R.id.item_view_header_bottom);
        // Added as the first header view, so it sits at list position 0 and a first visible
        // position of 0 means it is on screen.
        addHeaderView(header);
        
        footer = new OverScrollFooter(context);
        footerContent = (LinearLayout) footer.findViewById(R.id.layout_footer_template);
        footer.setClickable(false);
        addFooterView(footer);

        // The pre-draw listener fills fullHeight, secondLevelHeight and pageCount once the header
        // is laid out.
        header.getViewTreeObserver().addOnPreDrawListener(new OverScrollPreDrawListener(this));
    }
    
    /**
     * Animates the header from its current height down to a rest height set by its state:
     * STATE_REFRESHING gives fullHeight, STATE_EXPANDED gives secondLevelHeight, others give 0.
     * Example: height 300 in STATE_EXPANDED with secondLevelHeight 120 gives dy 180, so it shrinks
     * to 120 over 250 ms.
     */
    private void scrollHeaderBack() {
        headerHeight = header.getHeaderHeight();
        // A closed header needs no animation, and scrollTarget is left unchanged.
        if (headerHeight != 0) {
            // Aborting first makes the new scroll start from the current height instead of
            // finishing an earlier one.
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }

            int state = header.getState();
            int targetHeight = 0;

            if (state == YListViewHeader.STATE_REFRESHING) {
                targetHeight = fullHeight;
            } else if(state == YListViewHeader.STATE_EXPANDED){
                targetHeight = secondLevelHeight;
            } else if (state == YListViewHeader.STATE_NORMAL) {
                targetHeight = 0;
            }
            scrollTarget = 2;
            // With both panels hidden the header collapses to 0 whatever its state.
            if (headerTopPanel.getVisibility() == View.GONE && headerBottomPanel.getVisibility() == View.GONE) {
                scroller.startScroll(0, 0, 0, headerHeight, 250);
            } else {
                scroller.startScroll(0, 0, 0, headerHeight - targetHeight, 250);
            }
            postInvalidate();
        }
    }

    /**
     * Collapses the footer to 0 over 250 ms; the scroll runs from y 0 to footerHeight, so
     * computeScroll subtracts the progress from the captured height.
     */
    private void scrollFooterBack() {
        footerHeight = footer.getContentHeight();
        if (footerHeight != 0) {
            scrollTarget = 4;
            scroller.startScroll(0, 0, 0, footerHeight, 250);
            postInvalidate();
        }
    }

    /**
     * Once both panels are GONE, scrollHeaderBack and onSizeChanged keep the header at height 0.
     */
    public final void hideHeaderPanels() {
        headerTopPanel.setVisibility(View.GONE);
        headerBottomPanel.setVisibility(View.GONE);
        header.setHeaderHeight(0);
    }

    /**
     * Keeps the unwrapped adapter for the end-of-list check, page refreshes and bitmap recycling;
     * the list itself holds it wrapped because header and footer views exist.
     */
    public final void setTrackedAdapter(BaseAdapter baseadapter) {
        super.setAdapter(baseadapter);
        adapter = baseadapter;
    }

    public final void setOverScrollListener(LifecycleListener lifecyclelistener) {
        listener = lifecyclelistener;
    }

    public final void setHeaderRefreshing() {
        header.setState(YListViewHeader.STATE_REFRESHING);
    }

    public final void releaseHeaderAndScroll() {
        // Setting STATE_EXPANDED before scrolling makes the header settle at secondLevelHeight.
        header.setState(YListViewHeader.STATE_EXPANDED);
        scrollHeaderBack();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // The scroll starts at y 0 and moves up to dy, so delta is zero or negative and
            // shrinks the captured height: headerHeight 300 with currY 60 gives a height of 240.
            int delta = scroller.getStartY() - scroller.getCurrY();

            if (scrollTarget == 2) {
                int newHeight = delta + headerHeight;
                header.setHeaderHeight(newHeight);
            } else {
                int newFooterHeight = delta + footerHeight;
                footer.setContentHeight(newFooterHeight);
            }
            // Requests another frame, so computeScroll keeps running until computeScrollOffset
            // returns false.
            postInvalidate();
        }
        super.computeScroll();
    }

    public final void resumeFooterScroll() {
        // Clearing the flag before scrolling makes a second call do nothing until the flag is set
        // again.
        if (footerPending) {
            footerPending = false;
            scrollFooterBack();
        }
    }

    public final int getPageCount() {
        return pageCount;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.totalItemCount = totalItemCount;
        
        if (((OverScrollView) absListView).getHeaderViewsCount() > 0 && ((OverScrollView) absListView).getFooterViewsCount() > 0) {
            // One position is taken off for each of the header and footer views present: with
            // both, firstVisibleItem 0 and 10 visible rows give 8.
            lastVisibleIndex = firstVisibleItem + visibleItemCount - 2;
        }else if (((OverScrollView) absListView).getHeaderViewsCount() > 0 || ((OverScrollView) absListView).getFooterViewsCount() > 0) {
            lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
        }else {
            lastVisibleIndex = firstVisibleItem + visibleItemCount;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        // On idle, the visible range is passed to a CommonListAdapter's recycleBitmaps after the
        // listener hears onScrollIdle; a touch scroll start is reported as onScrollStart.
        int visibleFirst = absListView.getFirstVisiblePosition();
        int visibleLast = absListView.getLastVisiblePosition();
        absListView.getChildCount();

        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                if (listener != null) {
                    listener.onScrollIdle();
                }

                if (adapter instanceof CommonListAdapter) {
                    ((CommonListAdapter) adapter).recycleBitmaps(visibleFirst, visibleLast);
                }
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                if (listener != null) {
                    listener.onScrollStart();
                }
            default:
                break;
        }
        // On these devices the last item is reached one position earlier
        if (SolriniaApplication.deviceModel.toLowerCase(Locale.ENGLISH).trim().equals("htcvision")
                || SolriniaApplication.deviceModel.toLowerCase(Locale.ENGLISH).trim().equals("m351")
                || SolriniaApplication.deviceBrand.toLowerCase(Locale.ENGLISH).trim().equals("meizu")) {
            // With 20 items plus header and footer, positions 12 to 21 visible give
            // lastVisibleIndex 20, which equals getCount in the general branch; this branch for
            // the listed devices fires at 19 instead.
            if (lastVisibleIndex == adapter.getCount() - 1 && listener != null) {
                listener.onLoadMore();
            }
        } else {
            // Reaching the end triggers onLoadMore on every scroll-state change, so it can fire
            // several times at the end.
            if (lastVisibleIndex == adapter.getCount() && listener != null) {
                listener.onLoadMore();
            }
        }
    }

    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {
        super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);
        
        // Recomputes pageCount as the pre-draw listener does and refreshes the adapter only when
        // it changed: growing from 900 to 1200 px at 150 px per row moves it from 7 to 9.
        viewHeight = this.getHeight();
        int itemviewSize = AppUtils.dpToPx(50.0F);
        // The positive check keeps a zero row size from dividing by zero.
        if (itemviewSize > 0) {
            int newPageCount = viewHeight / itemviewSize + 1;
            if (newPageCount != pageCount) {
                pageCount = newPageCount;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            // Keeps a header whose panels were hidden at height 0 after a resize.
            if (headerTopPanel.getVisibility() == View.GONE && headerBottomPanel.getVisibility() == View.GONE) {
                header.setHeaderHeight(0);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        // Masking with ACTION_MASK strips the pointer index. Each event still goes to super, so
        // normal list scrolling continues.
        switch (evt.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Starts tracking the finger for the drag offsets below.
                lastTouchY = evt.getY();
                break;
            case MotionEvent.ACTION_UP:
                lastTouchY = -1;
                // Release at the top springs the header back; release with the last list position
                // visible springs the footer back instead.
                if (getFirstVisiblePosition() == 0) {
                    if (header.getState() == YListViewHeader.STATE_READY && listener != null) {
                        // onPullRefresh runs before scrollHeaderBack, so any state it sets decides the
                        // rest height.
                        listener.onPullRefresh();
                    }
                    scrollHeaderBack();
                } else if (((getLastVisiblePosition() == totalItemCount - 1) )) {
                    scrollFooterBack();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture springs the header back without calling onPullRefresh.
                lastTouchY = -1;
                if (getFirstVisiblePosition() == 0) {
                    scrollHeaderBack();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Half of the finger's movement is applied, so the header grows at half the drag
                // speed: a 40 px move adds 20 px.
                float offset = (evt.getY() - lastTouchY) / 2.0F;
                // After a reset only the position is recorded, since an offset from -1 would be
                // meaningless.
                if (lastTouchY == -1) {
                    lastTouchY = evt.getY();
                } else {
                    lastTouchY = evt.getY();
                    int firstPosition = getFirstVisiblePosition();
                    int lastPosition = getLastVisiblePosition();
                    // Acts only while the header is on screen and either already open or being
                    // pulled down, so an upward drag with a closed header scrolls the list
                    // normally.
                    if (firstPosition == 0 && (header.getHeaderHeight() > 0L || offset > 0.0F)) {
                        header.setHeaderHeight((int) offset + header.getHeaderHeight());
                        // With secondLevelHeight 120 and fullHeight 300, a height of 300 or more
                        // gives READY, 200 gives EXPANDED (above 40), and 30 gives NORMAL.
                        if (header.getHeaderHeight() >= fullHeight) {
                            header.setState(YListViewHeader.STATE_READY);
                        } else if (header.getHeaderHeight() > secondLevelHeight / 3) {
                            header.setState(YListViewHeader.STATE_EXPANDED);
                        } else {
                            header.setState(YListViewHeader.STATE_NORMAL);
                        }
                    }else if (lastPosition == totalItemCount - 1 && footer.getContentHeight() <= 0) {
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(evt);
    }
}
