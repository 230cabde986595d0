/*
 * A single-choice screen with three picture-preloading options, each row with its own check mark.
 * Clicking a row stores its index under key_preloading_pic and shows the matching mark;
 * updateSelection also writes the same index under "preloading". onCreateView looks up the views
 * once, then on every call reads key_preloading_pic to restore the mark. The title back button
 * pops from PageStacks stack 3001, but only when that stack holds more than one fragment.
 */
package com.solrinia.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.solrinia.R;
import com.solrinia.data.PageStacks;
import com.solrinia.data.UserConfig;
import com.solrinia.filemenu.FragmentNavigator;

public class PreloadingPictureFragment extends BaseFragment implements OnClickListener {
	private View rootView;
	private Button backButton;
	private View option0Row;
	private View option1Row;
	private View option2Row;
	private View option0Check;
	private View option1Check;
	private View option2Check;

	public PreloadingPictureFragment() {

		rootView = null;
		backButton = null;
	}

	/**
	 * All three marks are hidden first, then one is shown. A type outside 0 to 2 leaves every mark
	 * hidden and writes nothing to "preloading".
	 */
	private void updateSelection(int type) {
		option0Check.setVisibility(View.GONE);
		option1Check.setVisibility(View.GONE);
		option2Check.setVisibility(View.GONE);

		if (type == 0) {
			option0Check.setVisibility(View.VISIBLE);
			UserConfig.getInstance().putInt("preloading", 0);
		} else if (type == 1) {
			option1Check.setVisibility(View.VISIBLE);
			UserConfig.getInstance().putInt("preloading", 1);
		} else if (type == 2) {
			option2Check.setVisibility(View.VISIBLE);
			UserConfig.getInstance().putInt("preloading", 2);
		}
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		int selectItem = -1;

		if (viewId == R.id.preloading_option_0_row) {
			selectItem = 0;
		} else if (viewId == R.id.preloading_option_1_row) {
			selectItem = 1;
		} else if (viewId == R.id.preloading_option_2_row) {
			selectItem = 2;
		} else if (viewId == R.id.title_bar_back) {
			// With one or no fragment on stack 3001, back does nothing.
			if (PageStacks.getInstance().getFragmentCount(3001) > 1) {
				BaseFragment fragment = PageStacks.getInstance().popFragment(3001);
				FragmentNavigator.getInstance().removeAndShowFragment(getActivity(), this, fragment);
			}
		}

		// -1 means the click was not on an option row.
		if (selectItem != -1) {
			UserConfig.getInstance().putInt("key_preloading_pic", selectItem);
			updateSelection(selectItem);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views are found and listeners attached once; later calls reuse the cached tree.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_preloading_picture, container, false);

			option0Row = rootView.findViewById(R.id.preloading_option_0_row);
			option0Row.setOnClickListener(this);
			option0Check = rootView.findViewById(R.id.preloading_option_0_check);

			option1Row = rootView.findViewById(R.id.preloading_option_1_row);
			option1Row.setOnClickListener(this);
			option1Check = rootView.findViewById(R.id.preloading_option_1_check);

			option2Row = rootView.findViewById(R.id.preloading_option_2_row);
			option2Row.setOnClickListener(this);
			option2Check = rootView.findViewById(R.id.preloading_option_2_check);

			backButton = (Button) rootView.findViewById(R.id.title_bar_back);
			backButton.setOnClickListener(this);
		}

		// Read on every call, so "preloading" is rewritten from key_preloading_pic each time the
		// view is created.
		int type = UserConfig.getInstance().getInt("key_preloading_pic");
		updateSelection(type);

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
