/*
 * Keeps a shared set of fragment stacks, reached through the single instance from getInstance and
 * chosen by integer type codes. Only codes 1001, 1002 and 1003 can be pushed and popped. The other
 * codes map to stacks that this class only sizes and clears, and codes 623, 624 and 631 all share
 * one stack. Callers push a fragment when it is shown and pop to learn which fragment now sits on
 * top. releaseStacks empties the stacks and then drops its references to most of them.
 */
package com.solrinia.data;

import android.util.Log;

import com.solrinia.ui.BaseFragment;
import com.solrinia.utils.FileLogger;

import java.util.ArrayList;
import java.util.Stack;

public final class BackStack {

	private static BackStack instance = null;
	private Stack<BaseFragment> rootStack = null;
	private Stack<BaseFragment> stackOne = null;
	private Stack<BaseFragment> stackTwo = null;
	private Stack<BaseFragment> specialStack = null;
	private Stack<BaseFragment> stack633 = null;
	private Stack<BaseFragment> settingsDetailStack = null;
	private Stack<BaseFragment> settingsStack = null;
	private Stack<BaseFragment> settingsRootStack = null;
	private Stack<BaseFragment> spareStackOne = null;
	private Stack<BaseFragment> spareStackTwo = null;
	private Stack<BaseFragment> spareStackThree = null;
	private int currentLevel = -1;
	private ArrayList pendingItems = null;

	private BackStack() {

		rootStack = new Stack<BaseFragment>();
		stackOne = new Stack<BaseFragment>();
		stackTwo = new Stack<BaseFragment>();
		specialStack = new Stack<BaseFragment>();
		stack633 = new Stack<BaseFragment>();
		settingsDetailStack = new Stack<BaseFragment>();
		settingsStack = new Stack<BaseFragment>();
		settingsRootStack = new Stack<BaseFragment>();
		spareStackOne = new Stack<BaseFragment>();
		spareStackTwo = new Stack<BaseFragment>();
		spareStackThree = new Stack<BaseFragment>();

	}

	/**
	 * The instance is built on the first call and reused afterward, so every caller works on the
	 * same stacks.
	 */
	public static BackStack getInstance() {
		if (instance == null) {
			instance = new BackStack();
		}
		return instance;
	}

	/**
	 * Pops the top fragment and returns the one now on top, which is the page to go back to. For
	 * 1001 and 1002 the bottom fragment is never removed: with one entry left, nothing is popped
	 * and null is returned. For 1003 the last entry is popped and returned itself, leaving the
	 * stack empty. Any other code returns null and changes nothing.
	 */
	public final BaseFragment popFragment(int type) {
		if (type == 1001) {
			if (settingsStack.size() > 1) {
				settingsStack.pop();
				return settingsStack.peek();
			}
		} else if (type == 1002) {
			if (settingsDetailStack.size() > 1) {
				settingsDetailStack.pop();
				return settingsDetailStack.peek();
			}
		} else if (type == 1003) {
			if (settingsRootStack.size() > 1) {
				settingsRootStack.pop();
				return settingsRootStack.peek();
			} else if (settingsRootStack.size() == 1) {
				return settingsRootStack.pop();
			}
		}
		return null;

	}

	/**
	 * For 1001 the fragment's class name is logged, so the fragment must be non-null there. Codes
	 * other than 1001 to 1003 are pushed nowhere.
	 */
	public final void pushFragment(int type, BaseFragment baseFragment) {
		if (type == 1001) {
			settingsStack.push(baseFragment);
			FileLogger.info("YBackStack",
					"settingsStack.baseFragment-->" + baseFragment.getClass().getName());
		} else if (type == 1002)
			settingsDetailStack.push(baseFragment);
		else if (type == 1003)
			settingsRootStack.push(baseFragment);
	}

	/**
	 * Unknown codes report 0, the same as an empty stack.
	 */
	public final int getStackSize(int type) {
		if (type == 0)
			return rootStack.size();

		else if (type == 2)
			return stackTwo.size();
		else if (type == 1)
			return stackOne.size();
		else if (type == 623 || type == 624 || type == 631)
			return specialStack.size();
		else if (type == 1001)
			return settingsStack.size();
		else if (type == 1002)
			return settingsDetailStack.size();
		else if (type == 1003)
			return settingsRootStack.size();
		else if (type == 633)
			return settingsRootStack.size();
		return 0;
	}

	/**
	 * Each listed stack is emptied before its field is set to null.
	 */
	public final void releaseStacks() {
		rootStack.clear();
		stackOne.clear();
		stackTwo.clear();
		specialStack.clear();
		stack633.clear();
		settingsDetailStack.clear();
		settingsStack.clear();
		settingsRootStack.clear();
		stack633.clear();
		spareStackTwo.clear();

		rootStack = null;
		stackOne = null;
		stackTwo = null;
		stack633 = null;
		settingsDetailStack = null;
		settingsStack = null;
		specialStack = null;
		settingsRootStack = null;
		stack633 = null;
		spareStackTwo = null;
	}

	/**
	 * Each branch clears only when the stack holds entries, so an empty stack or an unknown code
	 * leaves everything as it was.
	 */
	public final void clearStack(int type) {
		if (type == 0) {
			if (rootStack != null && rootStack.size() > 0)
				rootStack.clear();

		} else if (type == 2) {
			if (stackTwo.size() > 0)
				stackTwo.clear();

		} else if (type == 1) {
			if (stackOne.size() > 0)
				stackOne.clear();

		}
		else if (type == 623 || type == 624 || type == 631) {
			if (specialStack.size() > 0)
				specialStack.clear();
		} else if (type == 1001) {
			if (settingsStack.size() > 0) {
				Log.i("YBackStack", "settings stack cleared");
				settingsStack.clear();
			}
		}
		else if (type == 1002) {
			if (settingsDetailStack.size() > 0)
				settingsDetailStack.clear();
		}
		else if (type == 1003) {
			if (settingsRootStack.size() > 0)
				settingsRootStack.clear();
		} 
		else if(type == 633) {
			if(stack633!=null && stack633.size()>0)
			stack633.clear();
		}
	}

}
