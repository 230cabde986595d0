package com.solrinia.ui;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * The base of the app's pages: the back key, the list paging hooks and the focus helpers that
 * the hosts and the pages call.
 */
public class BaseFragment extends Fragment {

	/** Returns true when the page consumed the back key. */
	public boolean onBackPressed() {
		return false;
	}

	public boolean handleBackPressed() {
		return onBackPressed();
	}

	/** The number of rows the page's list has loaded; 0 where the page has no paged list. */
	public int getPageCount() {
		return 0;
	}

	public void onPullRefresh() {
	}

	public void onScrollIdle() {
	}

	public void setActive(boolean active) {
	}

	public void releaseFocus(View v) {
		v.setFocusable(false);
		v.setFocusableInTouchMode(false);
		v.clearFocus();
	}

	public void takeFocus(View v) {
		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		v.requestFocus();
	}
}
