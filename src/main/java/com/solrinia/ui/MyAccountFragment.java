/*
 * Shows an account screen with three clickable rows and a back button, and turns each click into a
 * numeric type that is reported to the host activity through JsonResultListener. Row clicks report
 * 602, 603 or 618. A back click finishes the activity and still reports -1, as does any other
 * view.
 */
package com.solrinia.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrinia.R;
import com.solrinia.SolriniaApplication;
import com.solrinia.listener.JsonResultListener;

public class MyAccountFragment extends BaseFragment implements OnClickListener {
	/**
	 * 设置的主界面
	 */
	private View rootView = null;
	private RelativeLayout itemOne = null;
	private RelativeLayout itemTwo = null;
	private RelativeLayout itemThree = null;
	/**
	 * 事件监听器
	 */
	private JsonResultListener listener = null;
	/**
	 * 顶部返回处理按钮
	 */
	private Button backButton = null;
	/**
	 * 当前页面显示标题
	 */
	private TextView titleText = null;

	@Override
	public void onClick(View view) {
		// Stays -1 for the back button and for any id not listed below.
		int type = -1;
		switch (view.getId()) {
		case R.id.settings_item_3:
			type = 602;
			break;

		case R.id.settings_item_5:
			type = 603;
			break;

		case R.id.settings_item_6:
			type = 618;
			break;

		case R.id.title_back_button:
			getActivity().finish();
			break;
		}
		// Runs for every click, so listener must already be set by onCreateView.
		listener.onJsonResult(type, null);
	}

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle paramBundle) {
		if (SolriniaApplication.isTablet) {

		}
		// The inflated view is kept and reused when the view is created again, but click listeners
		// are rebound each time.
		if (null == rootView) {
			rootView = inflater.inflate(R.layout.fragment_my_account, parent, false);
		}
		itemOne = (RelativeLayout) rootView.findViewById(R.id.settings_item_3);
		itemOne.setOnClickListener(this);
		itemTwo = (RelativeLayout) rootView.findViewById(R.id.settings_item_5);
		itemTwo.setOnClickListener(this);
		itemThree = (RelativeLayout) rootView.findViewById(R.id.settings_item_6);
		itemThree.setOnClickListener(this);
		// The cast throws ClassCastException if the host activity does not implement
		// JsonResultListener.
		listener = (JsonResultListener) getActivity();
		titleText = (TextView) rootView.findViewById(R.id.setting_title_text);
		titleText.setText(R.string.user_center_dialog_title);
		backButton = (Button) rootView.findViewById(R.id.title_back_button);
		backButton.setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
