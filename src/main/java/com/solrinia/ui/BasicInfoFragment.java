/*
 * Shows the current user's alias and opens AliasFragment to edit it, tracking the pages on stack
 * 3002. user starts as SolriniaApplication's current user. If it is still null when the layout is
 * first inflated, a UserRefreshTask runs on the thread pool and reports back through
 * BasicInfoHandler. updateAlias reloads the user and sets the alias text. It runs on every
 * onCreateView and whenever the fragment is shown again.
 */
package com.solrinia.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrinia.R;
import com.solrinia.User;
import com.solrinia.SolriniaApplication;
import com.solrinia.filemenu.FragmentNavigator;
import com.solrinia.data.PageStacks;
import com.solrinia.task.UserRefreshTask;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.utils.ToastUtils;

public class BasicInfoFragment extends BaseFragment implements
		View.OnClickListener {
	private View rootView = null;
	private RelativeLayout aliasLayout = null;
	private TextView aliasView;

	private Button backButton = null;
	private BaseFragment aliasFragment = null;
	private User user = SolriniaApplication.getCurrentUser();
	private Handler handler = new BasicInfoHandler(this);

	/**
	 * Does nothing while there is no current user, which leaves the previous text in place.
	 * aliasView is set in onCreateView, so calling this earlier throws NullPointerException.
	 */
	final void updateAlias() {
		user = SolriniaApplication.getCurrentUser();
		if (user != null) {
			aliasView.setText(user.getAlias());
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.alias_layout) {
			if (user == null) {
				ToastUtils.showToast("NO USER!!!");
			} else {
				aliasFragment = new AliasFragment();
				// The alias page is pushed on stack 3002 before it is shown, so the back button
				// can pop it later. This fragment is hidden rather than removed, so its view
				// survives and onHiddenChanged refreshes it.
				PageStacks.getInstance().pushFragment(aliasFragment, 3002);
				if (getActivity() != null) {
					FragmentNavigator.getInstance().hideAndAddFragment(
							getActivity(), getId(),  this,
							aliasFragment);
				}
			}
		} else if (v.getId() == R.id.nextbutton) {
			// Needs at least two entries on stack 3002. The fragment from peekFragment is removed,
			// and the one from popFragment is shown.
			if (PageStacks.getInstance().getFragmentCount(3002) > 1) {
				BaseFragment oldF = PageStacks.getInstance().peekFragment(3002);
				BaseFragment f = PageStacks.getInstance().popFragment(3002);
				FragmentNavigator.getInstance().removeAndShowFragment(
						getActivity(), oldF, f);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.basic_info_fragment, container,
					false);
			aliasLayout = (RelativeLayout) rootView
					.findViewById(R.id.alias_layout);
			aliasLayout.setOnClickListener(this);

			aliasView = (TextView) rootView.findViewById(R.id.alias_value);

			if (user == null) {
				// The task gets this fragment's handler, so its result arrives on the thread that
				// created the handler.
				UserRefreshTask userRefreshTask = new UserRefreshTask(handler);
				ThreadPoolManager.getInstance().execute(userRefreshTask);
			}

		}
		backButton = (Button) rootView.findViewById(R.id.nextbutton);
		backButton.setOnClickListener(this);

		updateAlias();

		return rootView;

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Shown again after the alias page is closed.
		if (!hidden) {
			updateAlias();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

}
