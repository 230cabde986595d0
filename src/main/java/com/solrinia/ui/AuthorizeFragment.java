/*
 * Inflates the authorize_fragment layout again on each onCreateView and returns it.
 * AuthorizeActivity puts it in its content panel when the activity is created.
 */
package com.solrinia.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrinia.R;

public class AuthorizeFragment extends BaseFragment {
	private View rootView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.authorize_fragment, container,
				false);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

}
