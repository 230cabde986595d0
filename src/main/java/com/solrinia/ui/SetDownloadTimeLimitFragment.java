/*
 * Page for setting a public link's download time limit. The field shows the link's current value
 * when it is above zero. Save parses the text into `timeLimit` and queues the reusable
 * `confirmTask` on the pool. `returnToLink` unwinds stack 3000 back to the link page and updates
 * its status text.
 */
package com.solrinia.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solrinia.R;
import com.solrinia.data.PageStacks;
import com.solrinia.filemenu.FragmentNavigator;
import com.solrinia.listener.JsonResultListener;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.ToastUtils;

import java.util.Stack;

public class SetDownloadTimeLimitFragment extends SubLinkFragment implements android.view.View.OnClickListener {

	private View rootView = null;

	private JsonResultListener listener = null;

	EditText limitEdit = null;

	/**
	 * Written by `onClick` just before `confirmTask` is queued.
	 */
	int timeLimit = 0;

	private TextView titleText = null;

	private Button backButton = null;

	private Button confirmButton = null;

	// Closes this page and goes back to the link page below it in the stack
	static void returnToLink(SetDownloadTimeLimitFragment fragment) {
		// Expects this page on top of stack 3000. With [L, P, S], S is popped and this fragment
		// removed; then P is popped and removed while L is shown. If L is a `PublicLinkFragment`,
		// it gets this page's status text.
		Stack stack = PageStacks.getInstance().getStack(3000);
		stack.pop();
		FragmentNavigator.getInstance().removeFragment(fragment.getActivity(), fragment);
		FragmentNavigator.getInstance().removeAndShowFragment(fragment.getActivity(), (BaseFragment) stack.pop(),
				(BaseFragment) stack.peek());
		if (stack.peek() instanceof PublicLinkFragment) {
			((PublicLinkFragment) stack.peek()).setStatusText(R.string.text_set_downlolad_time_limit);
		}
	}

	@Override
	public final boolean onBackPressed() {
		// Shows whatever fragment is popped from stack 3000.
		FragmentNavigator.getInstance().removeAndShowFragment(getActivity(), this,
				PageStacks.getInstance().popFragment(3000));
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.backButton) {
			onBackPressed();
		} else if (v.getId() == R.id.save_button) {
			String strLimit = limitEdit.getText().toString();
			// Empty input shows one toast. Text that fails to parse, such as "abc" or a number
			// above `int` range, shows another toast and queues nothing. "-5" parses and is queued
			// as -5.
			if (AppUtils.isEmpty(strLimit)) {
				ToastUtils.showToast(R.string.toast_input_time_limit);
			} else {
				try {
					timeLimit = Integer.parseInt(limitEdit.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtils.showToast(R.string.toast_correct_time_limit);
					return;
				}
				ThreadPoolManager.getInstance().execute(confirmTask);
			}
		}
	}

	Handler handler = new SetDownloadTimeLimitHandler(this);

	/**
	 * Created once with the fragment and reused on every save.
	 */
	private Runnable confirmTask = new SetDownloadTimeLimitSaveRunnable(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		listener = (JsonResultListener) getActivity();

		if (null == rootView) {
			rootView = inflater.inflate(R.layout.setting_download_time_limit, container, false);
		}
		listener = (JsonResultListener) getActivity();
		limitEdit = (EditText) rootView.findViewById(R.id.time_limit);
		// Prefilled only when the link's value is above zero, so 0 leaves the field empty. A
		// failing getter is caught and the field left as is.
		if (null != getLink()) {
			try {
				int temp = getLink().getNumDownload();
				if (temp > 0) {
					limitEdit.setText(temp + "");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Header and buttons are looked up only once; `limitEdit` is looked up again on each call.
		if (null == titleText) {
			titleText = (TextView) rootView.findViewById(R.id.title_textview);
			titleText.setText(R.string.text_set_downlolad_time_limit);
		}

		if (null == backButton) {
			backButton = (Button) rootView.findViewById(R.id.backButton);
			backButton.setOnClickListener(this);
		}

		if (null == confirmButton) {
			confirmButton = (Button) rootView.findViewById(R.id.save_button);
			confirmButton.setOnClickListener(this);
		}

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
