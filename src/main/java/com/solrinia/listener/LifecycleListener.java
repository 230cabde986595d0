package com.solrinia.listener;

/**
 * Over-scroll and scroll-state events of an OverScrollView list, passed to the page that shows it.
 */
public interface LifecycleListener {

	/**
	 * Pull to refresh: the list header was released in its ready state. Implementations reload
	 * the list.
	 */
	public void onPullRefresh();
	
	/**
	 * The end of the list was reached. Implementations append the next page.
	 */
	public void onLoadMore();

	/** The list started scrolling under the user's touch. */
	public void onScrollStart();

	/** The list stopped scrolling. */
	public void onScrollIdle();

}
