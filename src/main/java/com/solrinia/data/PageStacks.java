/*
 * Tracks navigation history in one shared instance: four fragment stacks selected by the ids 3000
 * to 3003, plus a stack of activities. Screens are pushed as they open and popped to find the page
 * beneath. Popping a fragment stack keeps its bottom entry, while the activity stack can be
 * emptied. push and clear ignore ids outside 3000 to 3003, and the lookups return null or -1 for
 * them.
 */
package com.solrinia.data;

import com.solrinia.ui.BaseActivity;
import com.solrinia.ui.BaseFragment;

import java.util.Stack;

public final class PageStacks {

	private static PageStacks instance = null;
	private Stack<BaseFragment> firstFragments = null;
	private Stack<BaseFragment> secondFragments = null;
	private Stack<BaseFragment> thirdFragments = null;
	private Stack<BaseFragment> fourthFragments = null;
	private Stack<BaseActivity> activities = null;

	private PageStacks() {

		firstFragments = new Stack<BaseFragment>();
		secondFragments = new Stack<BaseFragment>();
		thirdFragments = new Stack<BaseFragment>();
		fourthFragments = new Stack<BaseFragment>();
		activities = new Stack<BaseActivity>();
	}

	public static PageStacks getInstance() {
		if (instance == null) {
			instance = new PageStacks();
			return instance;
		} else
			return instance;

	}

	/**
	 * Returns the top without removing it; null for an empty stack or an unknown id.
	 */
	public final BaseFragment peekFragment(int stackId) {
		if (stackId == 3000) {
			if (firstFragments.size() > 0)
				return firstFragments.peek();
		}
		else if (stackId == 3001) {
			if (secondFragments.size() > 0)
				return secondFragments.peek();
		}
		else if (stackId == 3002) {
			if (thirdFragments.size() > 0)
				return thirdFragments.peek();
		}
		else if (stackId == 3003) {
			if (fourthFragments.size() > 0)
				return fourthFragments.peek();
		}
		return null;
	}

	public final void pushActivity(BaseActivity activity) {
		if (activities != null)
			activities.push(activity);
	}

	public final void pushFragment(BaseFragment fragment, int stackId) {
		if (stackId == 3000)
			firstFragments.push(fragment);
		else if (stackId == 3001)
			secondFragments.push(fragment);
		else if (stackId == 3002)
			thirdFragments.push(fragment);
		else if (stackId == 3003)
			fourthFragments.push(fragment);
	}

	/**
	 * With two or more activities, removes the top and returns the new top. With exactly one,
	 * removes and returns it, leaving the stack empty. With none, returns null.
	 */
	public final BaseActivity popActivity() {
		if (activities != null) {
			if (activities.size() > 1) {
				activities.pop();
				return activities.peek();
			} else if (activities.size() == 1)
				return activities.pop();

		}
		return null;
	}

	/**
	 * Pops only when more than one fragment remains and returns the new top. A single remaining
	 * fragment stays, and null is returned, as for an unknown id.
	 */
	public final BaseFragment popFragment(int stackId) {
		if (stackId == 3000) {
			if (firstFragments.size() > 1) {
				firstFragments.pop();
				return firstFragments.peek();
			}

		}
		else if (stackId == 3001) {
			if (secondFragments.size() > 1) {
				secondFragments.pop();
				return secondFragments.peek();
			}

		}
		else if (stackId == 3002) {
			if (thirdFragments.size() > 1) {
				thirdFragments.pop();
				return thirdFragments.peek();
			}
		}
		else if (stackId == 3003) {
			if (fourthFragments.size() > 1) {
				fourthFragments.pop();
				return fourthFragments.peek();
			}
		}
		return null;
	}

	/**
	 * -1 marks an unknown id, which keeps it apart from 0 for an empty stack.
	 */
	public final int getFragmentCount(int stackId) {
		if (stackId == 3000)
			return firstFragments.size();

		else if (stackId == 3001)
			return secondFragments.size();
		else if (stackId == 3002)
			return thirdFragments.size();
		else if (stackId == 3003)
			return fourthFragments.size();

		return -1;
	}

	/**
	 * The activity stack is left untouched.
	 */
	public final void clearFragments() {
		firstFragments.clear();
		secondFragments.clear();
		thirdFragments.clear();
		fourthFragments.clear();
	}

	/**
	 * Hands back the stack object itself, so changes the caller makes show up in later calls here.
	 */
	public final Stack getStack(int stackId) {
		if (stackId == 3000)
			return firstFragments;
		else if (stackId == 3001)
			return secondFragments;
		else if (stackId == 3002)
			return thirdFragments;
		else if (stackId == 3003)
			return fourthFragments;
		return null;
	}

	public final void clearStack(int stackId) {
		if (stackId == 3000)
			firstFragments.clear();
		else if (stackId == 3001)
			secondFragments.clear();
		else if (stackId == 3002)
			thirdFragments.clear();
		else if (stackId == 3003)
			fourthFragments.clear();

	}

}
