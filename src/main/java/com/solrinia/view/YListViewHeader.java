/*
 * The pull-down header for OverScrollView: a LinearLayout whose inflated content starts at height
 * 0 and is resized through setHeaderHeight while the list drags or animates it. setState switches
 * the status text, arrow animation and progress spinner among four states and does nothing when
 * the state is unchanged. The content also holds a search button that opens a FileSearchFragment
 * and a sort button whose option list is wired to SortOptionHandler, which updates sortLabel and
 * closes sortPopup.
 */
package com.solrinia.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrinia.R;
import com.solrinia.SolriniaApplication;
import com.solrinia.adapter.BaseListAdapter;
import com.solrinia.adapter.SortOptionAdapter;
import com.solrinia.data.PageStacks;
import com.solrinia.filemenu.FragmentNavigator;
import com.solrinia.filemenu.UiHelper;
import com.solrinia.ui.FileSearchFragment;

import java.util.LinkedList;

public class YListViewHeader extends LinearLayout implements View.OnClickListener {
    /**
     * NORMAL is closed or barely pulled, READY is pulled to at least fullHeight, EXPANDED rests at
     * the second level, and REFRESHING shows the spinner while the header stays at full height.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_EXPANDED = 2;
    public static final int STATE_REFRESHING = 3;

    private int state = STATE_NORMAL;

    private LinearLayout headerContent = null;
    
	private TextView statusText = null;
	private TextView hintText = null;

	private TextView indicatorText = null;
	private Animation rotateUpAnimation = null;
	private Animation rotateDownAnimation = null;
	
	private ProgressBar progressBar = null;

	/**
	 * Shown by showSortPopup and dismissed by SortOptionHandler; showSortPopup does nothing while
	 * it is null.
	 */
	PopupWindow sortPopup = null;
	private boolean touchHandled = false;

	RelativeLayout sortButton = null;
	private View searchButton = null;
	private ListView sortList = null;
	private BaseListAdapter sortAdapter = null;
	View popupContent = null;
    TextView sortLabel = null;
	
	/**
	 * Field initializers run before the constructor body, so the handler exists when the adapter
	 * below receives it.
	 */
	private Handler sortHandler = new SortOptionHandler(this);
	
	public YListViewHeader(Context context) {
		this(context, null);
	}
	
	public YListViewHeader(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		
		// Height 0 keeps the header collapsed until setHeaderHeight opens it.
		android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		headerContent = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_listview_header, null);
		addView(headerContent, layoutparams);
		
		// The content was just added as a child, so these lookups search layout_listview_header.
		statusText = (TextView) findViewById(R.id.header_text_status);
		hintText = (TextView) findViewById(R.id.header_text_hint);
		indicatorText = (TextView) findViewById(R.id.header_indicator);

		progressBar = (ProgressBar) findViewById(R.id.header_progressbar);
		// Hidden at start because the initial state is NORMAL; only REFRESHING shows it.
		progressBar.setVisibility(View.GONE);
		
		sortButton = (RelativeLayout) findViewById(R.id.item_view_header_bottom_sort);
		sortLabel = (TextView) findViewById(R.id.header_sort_label);
		searchButton = findViewById(R.id.item_view_header_search);
		searchButton.setOnClickListener(this);
		
		rotateUpAnimation = AnimationUtils.loadAnimation(context, R.anim.list_arrow_rotate_up);
		rotateDownAnimation = AnimationUtils.loadAnimation(context, R.anim.list_arrow_rotate_down);
		
        // The option list starts with three ids; SortOptionAdapter receives sortHandler, whose
        // handleMessage reads the chosen id under optionStr.
        LinkedList<Integer> sortOptions = new LinkedList<Integer>();
        sortOptions.add(R.string.sortby_reverse_name);
        sortOptions.add(R.string.sortby_time_ascending);
        sortOptions.add(R.string.sortby_size_ascending);
        // Inflated with sortButton as parent but not attached, so the popup content gets layout
        // params without becoming a child of the button.
        popupContent = LayoutInflater.from(context).inflate(R.layout.layout_sort_options, sortButton, false);
        sortList = (ListView) popupContent.findViewById(R.id.sort_option_list);
        sortAdapter = new SortOptionAdapter(SolriniaApplication.getAppContext(), sortOptions, sortHandler);
        sortList.setAdapter(sortAdapter);
        sortButton.setOnClickListener(new HeaderClickListener(this));
	}
	
	/**
	 * Anchors the popup below the sort button.
	 */
	static void showSortPopup(YListViewHeader header) {
		if (header.sortPopup != null) {
			header.sortPopup.showAsDropDown(header.sortButton);
		}
	}

	public final int getState() {
		return state;
	}
	
	public final void setState(int newState) {
		if (state != newState) {
			// On every real change the hint is hidden and the status text shown; NORMAL changes
			// only these visibilities and leaves the text the previous state set.
			hintText.setVisibility(View.INVISIBLE);
			statusText.setVisibility(View.VISIBLE);
			if(newState == STATE_REFRESHING) {
			    // Clearing the rotation before hiding the arrow stops it from being held
			    // mid-animation.
			    indicatorText.clearAnimation();
			    indicatorText.setVisibility(View.GONE);
			    progressBar.setVisibility(View.VISIBLE);
			    
			} else {
			    progressBar.setVisibility(View.GONE);
	            indicatorText.setVisibility(View.VISIBLE);
			}
			switch (newState) {
				case STATE_READY:
				    // Clearing first restarts the rotation from its beginning even if a previous
				    // one is still running.
				    indicatorText.clearAnimation();
				    indicatorText.startAnimation(rotateUpAnimation);
				    statusText.setText(R.string.listview_header_hint_release);
					break;
					
				case STATE_REFRESHING:
					statusText.setText(R.string.listview_header_hint_loading);
					break;
					
				case STATE_EXPANDED:
				    indicatorText.clearAnimation();
                    indicatorText.startAnimation(rotateDownAnimation);
					statusText.setText(R.string.listview_header_hint_ready);
					break;

				default:
					break;
			}
			// The field is updated only after the views, and only when the state really changed.
			state = newState;
		}
	}
	
	/**
	 * Returns the content's laid-out height, not the last value passed to setHeaderHeight;
	 * OverScrollView adds each drag offset to this value.
	 */
	public final int getHeaderHeight() {
		return headerContent.getHeight();
	}
	
	public final void setHeaderHeight(int h) {
		int height = h;
		// Negative heights are clamped, so -12 becomes 0; there is no upper bound.
		if (height < 0) {
			height = 0;
		}
		android.widget.LinearLayout.LayoutParams layoutparams = (android.widget.LinearLayout.LayoutParams) headerContent.getLayoutParams();
		layoutparams.height = height;
		headerContent.setLayoutParams(layoutparams);
	}

    @Override
    public void onClick(View paramView) {
        if (paramView == searchButton) {
            FileSearchFragment fileSearchFrag = new FileSearchFragment();
            FragmentNavigator.getInstance();
            // peekFragment runs before pushFragment, so the switch goes from the current top of
            // stack 3000 to the new search fragment, which then becomes that stack's top.
            FragmentNavigator.switchToFragment(UiHelper.getInstance().getActivity(), PageStacks.getInstance().peekFragment(
                    3000), fileSearchFrag);
            PageStacks.getInstance().pushFragment(fileSearchFrag, 3000);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        
        // touchHandled ends up true after any focus change.
        while (!touchHandled) {
            touchHandled = true;
        }
    }
}
