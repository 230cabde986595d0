/*
 * Touch moves at the top or bottom of the list become height changes of a header view and a footer
 * view, which are added as the first and last list rows. onTouchEvent tracks the last y.
 * moveHeader and moveFooter resize those views and set their states. On release, resetHeader or
 * resetFooter starts a Scroller run, and computeScroll applies it as heights, with scrollTarget
 * naming which view to change. The class installs itself as its own scroll listener, records the
 * item count and forwards events to a listener given through setOnScrollListener.
 */
package com.solrinia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.solrinia.R;
import com.solrinia.utils.FileLogger;
import com.solrinia.utils.AppUtils;
import com.solrinia.util.FolderActionListener;

/**
 * A ListView with a pull-down header and a pull-up footer. Drags past either end stretch them at
 * half speed. On release they animate to a height chosen by the header state, and a header in
 * STATE_READY triggers the listener's resetToRoot.
 */
public class YListView extends ListView implements AbsListView.OnScrollListener {

	private float lastY = -1; // save event y
	private OnScrollListener scrollListener; // user's scroll listener

	// -- header view
	YListViewHeader headerView;
	FrameLayout searchBar;
    RelativeLayout updateBar;
    /**
     * 60 dp in pixels, set in init; for example, density 2 gives 120.
     */
    int refreshHeight;
    int partialHeight;
	
	// -- footer view
	private YListViewFooter footerView;

	private Scroller scroller;
	private int headerHeight;
	private int footerHeight;
	/**
	 * 2 makes computeScroll resize the header, and any other value the footer; resetFooter uses 4.
	 */
	private int scrollTarget;
	protected FolderActionListener refreshListener;
	public TextView searchText;
	private BaseAdapter adapter;
    
	boolean ready = false;
    /**
     * Rows of 50 dp needed to fill the view, plus one; recomputed in onSizeChanged.
     */
    protected int fillNum;
    protected int viewWidth;
    protected int viewHeight;

    // footer view
	private LinearLayout footerContent;
	private boolean loading;
	private boolean loadEnabled;
	private int totalItemCount;
    
    private OnClickListener searchClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            
            
        }
    };

	public YListView(Context context) {
		super(context);
		init(context);
	}

	public YListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public YListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

    private void init(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		
		// set our own OnScrollListener
		super.setOnScrollListener(this);

		// init header view
		headerView = new YListViewHeader(context);
		headerView.setClickable(false);
		refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		updateBar = (RelativeLayout) headerView.findViewById(R.id.rl_update_bar);
		searchBar = (FrameLayout) headerView.findViewById(R.id.fl_search_bar);
		searchBar.setOnClickListener(searchClickListener);
		searchText = (TextView) searchBar.findViewById(R.id.et_search_text);
		addHeaderView(headerView);
		
		// init footer view
		footerView = new YListViewFooter(context);
		footerContent = (LinearLayout) footerView.findViewById(R.id.listview_footer_content);
		footerView.setClickable(false);
		addFooterView(footerView);
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
            }
		    
		});
	}


	/**
	 * The adapter is stored as well because onSizeChanged notifies it, so this must run before the
	 * first size change.
	 */
	public void setListAdapter(BaseAdapter adapter) {
		super.setAdapter(adapter);
		this.adapter = adapter;
	}

	public void setRefreshListener(FolderActionListener l) {
		refreshListener = l;
	}
	
	/**
     * 获取对应position的View
     * @param position 索引
     * @return 返回索引对应的view
     */
    public View getItemView(int position)
    {
    	int visiblePosFirst = this.getFirstVisiblePosition();//首个出现的view位置
    	int visiblePosLast = this.getLastVisiblePosition();//末尾处的view位置

        //如果在可视范围内，则直接获取
        if (position >= visiblePosFirst && position <= visiblePosLast)
        {
            // position is a ListView position, which counts the header row, so it is not the
            // adapter's data index; a position off screen gives null.
            return this.getChildAt(position - visiblePosFirst);
        }
        
        return null;
    }
    
    public void setUpdateBarVisible(boolean visible)
    {
        if (visible)
        {
            updateBar.setVisibility(View.VISIBLE);
        }
        else
        {
            updateBar.setVisibility(View.GONE);
        }
    }
    
    public void setSearchBarVisible(boolean visible)
    {
        if (visible)
        {
            searchBar.setVisibility(View.VISIBLE);
        }
        else
        {
            searchBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // startScroll starts y at 0, so delta is minus the current y, and the height moves
            // from its saved base by the run's dy. For example, headerHeight 200 with target 120
            // gives dy 80, and the height goes from 200 to 120.
            int delta = scroller.getStartY() - scroller.getCurrY();
            
            if (scrollTarget == 2) {
                int target = headerHeight + delta;
                headerView.setHeaderHeight(target);
            }
            else {
                int target = footerHeight + delta;
                footerView.setContentHeight(target);
            }
            postInvalidate();
        }
        super.computeScroll();
    }
	
	/**
	 * Only changes the header state; the height changes at the next resetHeader.
	 */
	public void startRefresh() {
        FileLogger.debug("YListView", "startRefresh");
	    headerView.setState(YListViewHeader.STATE_REFRESHING);
	}
	   
	/**
	 * Drops the header to STATE_EXPANDED and animates it to partialHeight.
	 */
	public void stopRefresh() {
	    headerView.setState(YListViewHeader.STATE_EXPANDED);
	    resetHeader();
	}

	
	/**
	 * reset header view's height.
	 */
	private void resetHeader() {
        // The current height is saved as the base for computeScroll, and a closed header needs no
        // animation.
        headerHeight = headerView.getHeaderHeight();
        if (headerHeight == 0) {
            return;
        }
        
		// A run that is still going is stopped, so two runs do not take turns writing the header
		// height.
		if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
		int delta;
		
		int state = headerView.getState();
		int targetHeight;
		// STATE_REFRESHING keeps the refresh height and STATE_EXPANDED the partial height. Any
		// other state collapses to 0.
		if (state == YListViewHeader.STATE_REFRESHING) {
			targetHeight = refreshHeight;
		} else if (state == YListViewHeader.STATE_EXPANDED) {
		    targetHeight = partialHeight;
		} else if (state == YListViewHeader.STATE_NORMAL) {
			targetHeight = 0;
		}
		else {
		    targetHeight = 0;
		}
		scrollTarget = 2;
		delta = headerHeight - targetHeight;
		scroller.startScroll(0, 0, 0, delta, 250);
		invalidate();
	}

	private void moveHeader(float delta) {
        int newHeight = (int) delta + headerView.getHeaderHeight();
        headerView.setHeaderHeight(newHeight);

		// At refreshHeight or more the header enters STATE_READY, which a release turns into
		// resetToRoot. Above a third of partialHeight it is STATE_EXPANDED, and below that it is
		// STATE_NORMAL.
		if (headerView.getHeaderHeight() >= refreshHeight) {
			headerView.setState(YListViewHeader.STATE_READY);
		}
		else if (headerView.getHeaderHeight() > partialHeight / 3) {
		    headerView.setState(YListViewHeader.STATE_EXPANDED);
		}
		else {
			headerView.setState(YListViewHeader.STATE_NORMAL);
		}
		// scroll to top each time
		setSelection(0);
	}

	/**
	 * Animates the footer content from its height down to 0 over 250 ms: dy equals the height, so
	 * computeScroll ends at footerHeight - footerHeight.
	 */
	private void resetFooter() {
		footerHeight = footerView.getContentHeight();
		if (footerHeight == 0) {
		    return;
		}
		scrollTarget = 4;
	    scroller.startScroll(0, 0, 0, footerHeight, 250);
	    invalidate();
	}

	private void moveFooter(float delta) {
        int newHeight = (int) delta + footerView.getContentHeight();
        footerView.setContentHeight(newHeight);
		if (loadEnabled && !loading) {
			// Over 50 px the footer gets state 1, otherwise 0, and only while loadEnabled is true
			// and loading is false.
			if (footerView.getContentHeight() > 50) {
				footerView.setState(1);
			} else {
				footerView.setState(0);
			}
		}
		setSelection(totalItemCount - 1); // scroll to bottom
	}
	
	public int getFillNum() {
	    return fillNum;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Kept for the footer checks, which compare the last visible position with totalItemCount
		// - 1; the header and footer rows are part of this count.
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}
	
	 @Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	    super.onSizeChanged(w, h, oldw, oldh);
	    viewWidth = getWidth();
	    int newVH = getHeight();
	    viewHeight = newVH;
	    int unitHeight = AppUtils.dpToPx(50.0f);
	    if (unitHeight > 0) {
	        // For example, a height of 800 px with 50 dp at 100 px gives 800 / 100 + 1 = 9; the
	        // adapter is told only when the number changes.
	        int temp = viewHeight / unitHeight + 1;
	        if (temp != fillNum) {
	            fillNum = temp;
	            adapter.notifyDataSetChanged();
	            FileLogger.debug("YListView", "mFillNum changed to " + fillNum);
	        }
	    }
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
		    lastY = ev.getY();
			FileLogger.debug("YListView", "mLastY " + lastY);
			break;
			
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getY() - lastY;
            // A lastY of -1, set by UP or CANCEL, throws away the deltaY just computed; this move
            // only sets the anchor.
            if (lastY == -1) {
                lastY = ev.getY();
                break;
            }
            
            lastY = ev.getY();
			final int first = getFirstVisiblePosition();
			final int last = getLastVisiblePosition();
			
			// The header moves when the top row is showing and the header is already open or the
			// finger is moving down; otherwise the footer is checked.
			if (first == 0 && (headerView.getHeaderHeight() > 0 || deltaY > 0)) {
			    moveHeader(deltaY / 2);
			}
			else if (last == totalItemCount - 1
                    && (footerView.getContentHeight() > 0 || deltaY < 0)) {
                // the last item's bottom is visible, start update footer height
                moveFooter(-deltaY / 2);
            }
			
			break;
			
		case MotionEvent.ACTION_UP:
		    lastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// A header in STATE_READY calls resetToRoot before resetHeader picks its target
				// height from whatever state the header is in at that moment.
				if (headerView.getState() == YListViewHeader.STATE_READY && refreshListener != null) {
				    refreshListener.resetToRoot();
				}
				resetHeader();
			} else if (getLastVisiblePosition() == totalItemCount - 1) {
				resetFooter();
			}
			break;

		case MotionEvent.ACTION_CANCEL:
		    // CANCEL settles the header or footer as UP does, but it never calls resetToRoot.
		    lastY = -1;
			if (getFirstVisiblePosition() == 0) {
				resetHeader();
			} else if (getLastVisiblePosition() == totalItemCount - 1) {
				resetFooter();
			}
			break;

		default:
			break;
		}
		// The event always reaches ListView as well, so normal list scrolling still runs.
		return super.onTouchEvent(ev);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Stores the caller's listener rather than replacing this one, which init installed
		// through super.
		this.scrollListener = l;
	}

}
