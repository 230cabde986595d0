/*
 * Hosts `ApplicationForJoinFragment` in `R.id.container`. Callers store the JSON arguments through
 * the static setter before launching, and `onCreate` passes them to the new fragment if present.
 */
package com.solrinia.ui;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.solrinia.R;
import com.solrinia.filemenu.FragmentNavigator;

public class RequestJoinActivity extends BaseActivity {

	/**
	 * Not cleared after use, so a later launch without calling the setter again reuses the same
	 * arguments.
	 */
	private static JSONObject pendingArguments = null;

	public static void setPendingArguments(JSONObject arguments) {
		pendingArguments = arguments;
	}

	private ApplicationForJoinFragment joinFragment = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_share);
		joinFragment = new ApplicationForJoinFragment();
		if (null != pendingArguments) {
			joinFragment.loadDatas(pendingArguments);
		}

		FragmentNavigator.getInstance().addFragment(this, R.id.container, joinFragment);
	}

}
