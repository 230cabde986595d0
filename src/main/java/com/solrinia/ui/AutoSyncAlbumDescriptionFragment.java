/*
 * Explains automatic album sync and reports button taps to the host activity, which must implement
 * JsonResultListener. The next button returns to the previous page on stack 3001 when there is
 * one. The cancel button reports code 631.
 */
package com.solrinia.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solrinia.R;
import com.solrinia.filemenu.FragmentNavigator;
import com.solrinia.listener.JsonResultListener;
import com.solrinia.data.PageStacks;

public class AutoSyncAlbumDescriptionFragment extends BaseFragment implements
		View.OnClickListener {
	private View rootView = null;
	private Button cancelButton = null;
	private Button nextButton = null;
	private JsonResultListener listener = null;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.nextbutton) {
			// Popping needs at least two entries on stack 3001. With one entry or none, nothing is
			// removed and this page stays.
			if (PageStacks.getInstance().getFragmentCount(3001) > 1) {
				BaseFragment f = PageStacks.getInstance().popFragment(3001);
				FragmentNavigator.getInstance().removeAndShowFragment(
						getActivity(), this, f);
			}
		} else if (v.getId() == R.id.cancelbutton) {
			listener.onJsonResult(631, null);
		}
		listener.onJsonResult(-1, null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.auto_sync_album_desc_fragment,
					container, false);
		}

		nextButton = (Button) rootView.findViewById(R.id.nextbutton);
		nextButton.setOnClickListener(this);

		FragmentActivity context = getActivity();

		cancelButton = (Button) rootView.findViewById(R.id.cancelbutton);
		cancelButton.setOnClickListener(this);

		// If the host activity does not implement JsonResultListener, this cast throws
		// ClassCastException.
		listener = (JsonResultListener) context;
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Emptying the view and dropping rootView makes the next onCreateView inflate a fresh
		// layout instead of reusing the old one.
		if (getView() != null) {
			((ViewGroup) getView()).removeAllViews();
		}
		rootView = null;
		super.onDestroyView();
	}
}
