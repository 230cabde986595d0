/*
 * Manages binding and unbinding of three OAuth accounts, one per row button, each row holding a
 * checkbox tagged "CHECKBOX". A checked box means the account is bound: tapping it asks for
 * confirmation to unbind. An unchecked box asks to bind and prepares the matching provider in
 * `pendingTask`. `startAuth` attaches `bindCallback` and starts authorization. `unbindAccount`
 * queues an `SnsUnbindTask` for the `Oauth` stored as a view tag under `tagKey`. On every view
 * creation all boxes are reset and an `SnsBindingLoader` is queued on the pool.
 */
package com.solrinia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.solrinia.Oauth;
import com.solrinia.R;
import com.solrinia.data.PageStacks;
import com.solrinia.filemenu.DialogHelper;
import com.solrinia.filemenu.FragmentNavigator;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.oauth.AuthListener;
import com.solrinia.utils.oauth.DoubanAuth;
import com.solrinia.utils.oauth.OAuthProvider;
import com.solrinia.utils.oauth.QqAuth;
import com.solrinia.utils.oauth.SinaAuth;
import com.solrinia.view.MessagePopup;

public class SNSFragment extends BaseFragment implements android.view.View.OnClickListener {

	private View rootView = null;
	CheckBox sinaCheckBox = null;
	CheckBox doubanCheckBox = null;
	CheckBox qqCheckBox = null;
	private Button backButton = null;
	Oauth[] oauthAccounts = null;
	/**
	 * Set only for `button1`, and kept so `onActivityResult` can forward results to that provider.
	 */
	private SinaAuth currentBindTask = null;
	/**
	 * Reset to null at the start of every bind tap, then set to the provider for the tapped row.
	 */
	OAuthProvider pendingTask = null;
	/**
	 * A layout resource id used as the view-tag key, since keyed `setTag` needs a resource id.
	 */
	int tagKey = R.layout.sns;
	private final int zeroCode = 0;
	private final int firstCode = 1;
	private final int secondCode = 2;
	private final int thirdCode = 3;
	private final int fourthCode = 4;

	/**
	 * Any id other than `button1` or `button2` gets the third label, including `button3`.
	 */
	private static String getAccountName(int resourceId) {
		String name = null;
		if (resourceId == R.id.button1) {
			name = AppUtils.getResString(R.string.text_sina_account);
		} else if (resourceId == R.id.button2) {
			name = AppUtils.getResString(R.string.text_douban_account);
		} else {
			name = AppUtils.getResString(R.string.text_qq_account);
		}
		return name;
	}

	// Drops the account binding stored as tag on the given view
	static void unbindAccount(SNSFragment fragment, View view) {
		// Message 3 is sent before the tag is read, whether or not an account is found.
		fragment.handler.sendEmptyMessage(3);
		try {
			Oauth account = (Oauth) view.getTag(fragment.tagKey);
			if (null != account) {
				SnsUnbindTask task = new SnsUnbindTask(fragment, account);
				ThreadPoolManager.getInstance().execute(task);
			}
			// The tag is cleared in every case, so a repeated call finds null and queues no task.
			view.setTag(fragment.tagKey, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The listener must be attached before `authorize` so the result reaches `bindCallback`.
	 */
	static void startAuth(SNSFragment fragment, OAuthProvider provider) {
		provider.setAuthListener(fragment.bindCallback);
		provider.authorize();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the provider created for `button1` receives activity results here.
		if (null != currentBindTask) {
			currentBindTask.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.button1:
		case R.id.button2:
		case R.id.button3:
			// Searches within the tapped row for its checkbox. The checkbox's state decides
			// between the unbind and bind dialogs.
			CheckBox checkBox = (CheckBox) v.findViewWithTag("CHECKBOX");
			if (checkBox.isChecked()) {// 点击取消授权
				String title = getActivity().getString(R.string.text_unbind_confirm_prefix, getAccountName(id));
				DialogHelper.createDialog(R.string.text_confirm_title, title, R.string.text_confirm,
						R.string.text_cancle, new SnsUnbindConfirmListener(this, checkBox));
			} else {
				pendingTask = null;
				String title = getActivity().getString(R.string.text_bind_confirm_prefix, getAccountName(id));
				// `currentBindTask` changes only on `button1`; tapping another row leaves its
				// earlier value.
				if (id == R.id.button1) {
					currentBindTask = new SinaAuth();
					pendingTask = currentBindTask;
				} else if (id == R.id.button2) {
					pendingTask = new DoubanAuth();
				} else {
					pendingTask = new QqAuth();
				}
				DialogHelper.createDialog(R.string.text_confirm_title, title, R.string.text_confirm, R.string.text_cancle,
						new SnsDialogConfirmListener(this));
			}
			break;
		case R.id.backButton:
			// Pops stack 3002 only while it holds more than one fragment.
			if (PageStacks.getInstance().getFragmentCount(3002) > 1) {
				BaseFragment fragment = PageStacks.getInstance().popFragment(3002);
				FragmentNavigator.getInstance().removeAndShowFragment(getActivity(), this, fragment);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * This and `handler` are created in field initialisers, so both exist before `onCreateView`.
	 */
	AuthListener bindCallback = new SnsBindCallback(this);

	Handler handler = new SnsBindHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		if (null == rootView) {
			rootView = inflater.inflate(R.layout.sns, container, false);
		}

		MessagePopup.getInstance().hide();

		rootView.findViewById(R.id.button1).setOnClickListener(this);
		rootView.findViewById(R.id.button2).setOnClickListener(this);
		rootView.findViewById(R.id.button3).setOnClickListener(this);

		sinaCheckBox = (CheckBox) rootView.findViewById(R.id.checkbox1);
		doubanCheckBox = (CheckBox) rootView.findViewById(R.id.checkbox2);
		qqCheckBox = (CheckBox) rootView.findViewById(R.id.checkbox3);

		// All three boxes are reset to unchecked before the binding loader is queued.
		handler.sendEmptyMessage(3);
		doubanCheckBox.setChecked(false);
		sinaCheckBox.setChecked(false);
		qqCheckBox.setChecked(false);


		SnsBindingLoader loader = new SnsBindingLoader(this);
		ThreadPoolManager.getInstance().execute(loader);

		backButton = (Button) rootView.findViewById(R.id.backButton);
		backButton.setOnClickListener(this);

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
