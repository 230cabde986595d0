/*
 * Shows a download notice and reports button taps to the host activity, which must implement
 * JsonResultListener. A tap on download_notification_button sends code 611. Any other view routed
 * to onClick would send -1, but that button is the only view given this listener here.
 */
package com.solrinia.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrinia.R;
import com.solrinia.fsync.Link;
import com.solrinia.listener.JsonResultListener;

public class DownloadNotificationFragment extends BaseFragment implements
		View.OnClickListener {
	private View rootView = null;
	private JsonResultListener listener = null;
	private static Link downloadLink = null;

	private static Handler handler = null;

	@Override
	public void onClick(View v) {
		int messageWhat = -1;
		if (v.getId() == R.id.download_notification_button) {
			messageWhat = 611;
		}

		listener.onJsonResult(messageWhat, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host is cast on every onCreateView, and onClick reads it on each tap. A host that
		// does not implement JsonResultListener throws ClassCastException.
		listener = (JsonResultListener) getActivity();
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.download_notification_fragment,
					container, false);
		}
		Activity context = getActivity();

		rootView.findViewById(R.id.download_notification_button).setOnClickListener(this);

		listener = (JsonResultListener) context;
		return rootView;
	}

	@Override
	public void onDestroyView() {
		// Emptying the view and dropping rootView forces a fresh inflate next time, because
		// onCreateView reuses any non-null rootView.
		if (getView() != null) {
			((ViewGroup) getView()).removeAllViews();
		}
		rootView = null;
		super.onDestroyView();
	}

}
