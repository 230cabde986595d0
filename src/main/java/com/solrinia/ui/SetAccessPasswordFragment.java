/*
 * Page for setting a public link's access password. The field is prefilled from `getLink()`. Save
 * queues the reusable `validateTask` on the pool once the text has at least six characters.
 * `returnToLink` unwinds stack 3000 back to the link page and updates its status text.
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

public class SetAccessPasswordFragment extends SubLinkFragment implements android.view.View.OnClickListener {

	private View rootView = null;

	EditText passwordEdit = null;

	private JsonResultListener listener = null;

	private SlidingMenuContentActivity slidingActivity = null;

	private TextView titleText = null;

	private Button backButton = null;

	private Button confirmButton = null;

	// Closes this page and goes back to the link page below it in the stack
	static void returnToLink(SetAccessPasswordFragment fragment) {
		// Expects this page on top of stack 3000. With a stack of [L, P, S], S is popped and this
		// fragment removed; then P is popped and removed while L is shown. If L is a
		// `PublicLinkFragment`, its status text is updated.
		Stack stack = PageStacks.getInstance().getStack(3000);
		stack.pop();
		FragmentNavigator.getInstance().removeFragment(fragment.getActivity(), fragment);
		FragmentNavigator.getInstance().removeAndShowFragment(fragment.getActivity(), (BaseFragment) stack.pop(),
				(BaseFragment) stack.peek());
		if (stack.peek() instanceof PublicLinkFragment) {
			((PublicLinkFragment) stack.peek()).setStatusText(R.string.text_set_access_password);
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
		if (v.getId() == R.id.save_button) {
			String password = passwordEdit.getText().toString();
			// Counts characters: "12345" only shows a toast, while "123456" queues the task and
			// hides the keyboard. The text is not passed in; the task is built with this fragment.
			if (password.length() >= 6) {
				ThreadPoolManager.getInstance().execute(validateTask);
				AppUtils.hideSoftInput(getActivity(), passwordEdit);
			} else {
				ToastUtils.showToast("密码长度最小6位");
			}
		} else if (v.getId() == R.id.backButton) {
			onBackPressed();
		}
	}

	Handler handler = new SetAccessPasswordHandler(this);

	/**
	 * Created once with the fragment and reused on every save.
	 */
	private Runnable validateTask = new SetAccessPasswordRunnable(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		listener = (JsonResultListener) getActivity();

		if (null == rootView) {
			rootView = inflater.inflate(R.layout.setting_access_password, container, false);
		}

		// Header and buttons are looked up only once, but the password field is looked up again on
		// each call.
		if (null == titleText) {
			titleText = (TextView) rootView.findViewById(R.id.title_textview);
			titleText.setText(R.string.text_set_access_password);
		}

		if (null == backButton) {
			backButton = (Button) rootView.findViewById(R.id.backButton);
			backButton.setOnClickListener(this);
		}

		if (null == confirmButton) {
			confirmButton = (Button) rootView.findViewById(R.id.save_button);
			confirmButton.setOnClickListener(this);
		}
		passwordEdit = (EditText) rootView.findViewById(R.id.password);
		// Prefilling runs on every view creation, replacing anything typed earlier.
		if (null != getLink()) {
			passwordEdit.setText(getLink().getPassword());
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
