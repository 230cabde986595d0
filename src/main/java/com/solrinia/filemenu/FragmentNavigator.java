/*
 * Provides static helpers that each build one support-library FragmentTransaction on the given
 * activity and commit it, plus instance methods that start activities. Every fragment helper does
 * nothing when the activity is null. Each commits with commitAllowingStateLoss, so it does not
 * throw after the activity state is saved, but the change can be lost if the activity is restored.
 * hideAndAddFragment animates with push_left. removeFragment, removeFragmentsAndShow and
 * removeAndShowFragment animate with push_right. The navigator itself is a lazily created
 * singleton whose only state is the last Intent it built.
 */
package com.solrinia.filemenu;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.solrinia.R;
import com.solrinia.ui.BaseFragment;

import java.util.Stack;


public final class FragmentNavigator {

	/**
	 * The Intent of the last launch; startActivityMaybeFinish starts each launch with a new one, so
	 * its extras don't reach later launches.
	 */
	private Intent intent = null;

	private static FragmentNavigator instance = null;

	private FragmentNavigator() {
	}

	public static FragmentNavigator getInstance() {
		if (null == instance)
			instance = new FragmentNavigator();
		return instance;
	}

	public static void addFragment(FragmentActivity fragmentActivity,
			int lLayout, BaseFragment fragment) {
		if (null != fragmentActivity) {
			FragmentTransaction fts = fragmentActivity
					.getSupportFragmentManager().beginTransaction();
			// add leaves the fragments already in the container in place, so the new one is
			// stacked over them.
			fts.add(lLayout, fragment);
			fts.commitAllowingStateLoss();
		}
		return;
	}

	public static void hideAndAddFragment(FragmentActivity fragmentActivity,
			int lLayout, BaseFragment cFragment, BaseFragment nFragment) {
		if (null != fragmentActivity) {
			FragmentTransaction fts = fragmentActivity
					.getSupportFragmentManager().beginTransaction();
			fts.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
			// Hiding rather than removing keeps the current fragment's views and state, so
			// removeAndShowFragment can show it again later.
			fts.hide(cFragment);
			fts.add(lLayout, nFragment);
			fts.commitAllowingStateLoss();
		}
		return;
	}

	public static void removeFragment(FragmentActivity fragmentActivity,
			BaseFragment fragment) {
		if (null != fragmentActivity) {
			FragmentTransaction fts = fragmentActivity
					.getSupportFragmentManager().beginTransaction();
			fts.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
			fts.remove(fragment);
			fts.commitAllowingStateLoss();
		}
		return;
	}

	/**
	 * Always adds into the main screen's R.id.content_frame, without animation.
	 */
	public static void switchToFragment(FragmentActivity fragmentActivity,
			BaseFragment cfragment, BaseFragment nfragment) {
		if (null != fragmentActivity) {
			FragmentTransaction fts = fragmentActivity
					.getSupportFragmentManager().beginTransaction();
			fts.hide(cfragment);
			fts.add(R.id.content_frame, nfragment);
			fts.commitAllowingStateLoss();
		}
		return;
	}

	public static void removeFragments(FragmentActivity fragmentActivity,
			Stack clazza) {
		if (null != fragmentActivity) {
			FragmentTransaction ft = fragmentActivity.getSupportFragmentManager()
					.beginTransaction();
			// Removes every fragment in the stack, from index 0 upward, in a single transaction.
			// The stack itself is not popped, so the caller must clear it.
			for (int i = 0; i < clazza.size(); i++) {
				ft.remove((Fragment) clazza.get(i));
			}
			ft.commitAllowingStateLoss();
		}
		return;
	}

	public static void removeFragmentsAndShow(
			FragmentActivity fragmentActivity, Stack clazza, BaseFragment show) {
		if (null != fragmentActivity) {
			FragmentTransaction ft = fragmentActivity.getSupportFragmentManager()
					.beginTransaction();
			ft.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);
			for (int i = 0; i < clazza.size(); i++) {
				ft.remove((Fragment) clazza.get(i));
			}
			// Only a fragment that is still added is shown; a null or detached one is skipped.
			if (null != show && show.isAdded()) {
				ft.show(show);
			}
			ft.commitAllowingStateLoss();
		}
		return;
	}

	public static void replaceFragment(FragmentActivity fragmentActivity,
			int lLayout, BaseFragment fragment) {
		if (null != fragmentActivity) {
			FragmentTransaction fts = fragmentActivity
					.getSupportFragmentManager().beginTransaction();
			fts.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			// replace removes every fragment already in the container before adding this one, with
			// a fade.
			fts.replace(lLayout, fragment);
			fts.commitAllowingStateLoss();
		}
		return;
	}

	public static void removeAndShowFragment(
			FragmentActivity fragmentActivity, BaseFragment fragment,
			BaseFragment lastfragment) {
		if (null != fragmentActivity) {
			FragmentTransaction fts = fragmentActivity
					.getSupportFragmentManager().beginTransaction();
			fts.setCustomAnimations(R.anim.push_right_in, R.anim.push_right_out);

			fts.remove(fragment);
			if (null != lastfragment && lastfragment.isAdded()) {
				fts.show(lastfragment);
			}

			fts.commitAllowingStateLoss();
		}
		return;
	}

	public static void removeAndShowFragmentQuiet(
			FragmentActivity fragmentActivity, BaseFragment fragment,
			BaseFragment lastfragment) {
		if (null != fragmentActivity) {
			FragmentTransaction fts = fragmentActivity
					.getSupportFragmentManager().beginTransaction();

			// Works like removeAndShowFragment, but sets no custom animations.
			fts.remove(fragment);
			if (null != lastfragment && lastfragment.isAdded()) {
				fts.show(lastfragment);
			}

			fts.commitAllowingStateLoss();
		}
		return;
	}

	public final void startActivity(Context fromActivity, Class clazza) {

		// Starts the activity with a fresh Intent that carries no extras or flags.
		intent = new Intent();
		intent.setClass(fromActivity, clazza);
		fromActivity.startActivity(intent);
	}

	public final void startActivityMaybeFinish(Context fromActivity,
			Class clazza, boolean IsExit, Bundle extraBundle) {

		intent = new Intent();

		if (null != extraBundle)
			intent.putExtras(extraBundle);

		intent.setClass(fromActivity, clazza);
		fromActivity.startActivity(intent);

		// The new activity is started before this one finishes. When IsExit is true, fromActivity
		// must be a FragmentActivity, or the cast throws ClassCastException.
		if (IsExit)
			((FragmentActivity) fromActivity).finish();
	}

}
