/*
 * Lists the revisions of a file and lets the user revert to an older one. `readArguments` takes
 * the file and origin from JSON. `onCreateView` shows a progress popup and queues a
 * `RevisionLoader` on the pool. `updateView` switches between the empty view and the adapter.
 * Tapping any revision except the first opens a popup whose only option queues a
 * `RevertRevisionTask`.
 */
package com.solrinia.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solrinia.R;
import com.solrinia.Revision;
import com.solrinia.adapter.RevisionAdapter;
import com.solrinia.data.PageStacks;
import com.solrinia.filemenu.FragmentNavigator;
import com.solrinia.fsync.File;
import com.solrinia.listener.JsonResultListener;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.ViewUtils;
import com.solrinia.view.ChoiceListener;
import com.solrinia.view.ChoicePopup;
import com.solrinia.view.MessagePopup;
import com.solrinia.view.OverScrollView;

import java.util.ArrayList;

public class RevisionFragmet extends BaseFragment implements android.view.View.OnClickListener,
		AdapterView.OnItemClickListener, ChoiceListener {

	private View rootView;
	private OverScrollView listView;
	private RevisionAdapter adapter;
	private int fromFragment;

	File file;

	private JsonResultListener listener;

	/**
	 * The list the adapter shows. If it is null or empty, the empty view appears instead.
	 * `onBackPressed` resets it to null.
	 */
	ArrayList revisions;

	/**
	 * The revision from the last tap. It is null when the first entry was tapped or when reading
	 * the tap failed.
	 */
	Revision selectedRevision;

	private ChoicePopup menuDialog;

	private ArrayList menuItems ;

	private final int firstOption = 1;

	private final int secondOption = 2;

	private final int thirdOption = 3;

	private final int fourthOption = 4;

	private TextView emptyText = null;

	private Button retryButton = null;

	public RevisionFragmet() {
		super();
		menuItems = new ArrayList();
	}

	Handler handler = new RevisionHandler(this);

	/**
	 * Always hides the progress popup first, then shows either the empty view or the current
	 * revisions.
	 */
	final void updateView() {
		MessagePopup.getInstance().hide();
		if (null == revisions || revisions.size() == 0) {
			AppUtils.setEmptyViewVisible(rootView, true);
		} else {
			AppUtils.setEmptyViewVisible(rootView, false);
			adapter.setRevisions(revisions);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void select(int resourceId) {
		switch (resourceId) {
		case R.string.text_convert_this_revision:
			break;
		case R.string.text_revert_revision:
			try {
				MessagePopup.getInstance().showMessage(R.string.text_array_progress_info_index0);
				RevertRevisionTask task = new RevertRevisionTask(this);
				ThreadPoolManager.getInstance().execute(task);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Each key is read in its own try block, so a bad `key_object` does not stop
	 * `key_from_fragment` from being read. fastjson's `getIntValue` returns 0 when the key is
	 * missing.
	 */
	public final void readArguments(JSONObject bundle) {
		if (null != bundle) {
			try {
				file = (File) bundle.get("key_object");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				this.fromFragment = bundle.getIntValue("key_from_fragment");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final boolean onBackPressed() {
		if (null != listener) {
			if (PageStacks.getInstance().getFragmentCount(3000) > 1) {
				BaseFragment fragment = PageStacks.getInstance().popFragment(3000);
				FragmentNavigator.getInstance().removeAndShowFragment(getActivity(), this, fragment);
			}
			revisions = null;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
		case R.id.retry_button:
			// The retry button behaves exactly like back.
			onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Builds the list and adapter only once. Later calls detach the kept root first, because a
		// view with a parent cannot be attached to another container.
		if (null == rootView) {
			rootView = inflater.inflate(R.layout.revision_main, container, false);
			listView = (OverScrollView) rootView.findViewById(R.id.revision_list);
			listView.setOnItemClickListener(this);
			adapter = new RevisionAdapter(listView);
			listView.setTrackedAdapter(adapter);
			listView.hideHeaderPanels();
		} else if (null != rootView.getParent()) {
			ViewUtils.removeFromParent(rootView);
		}

		// If the activity is not a `JsonResultListener`, the cast throws, the remaining lookups
		// are skipped, and `listener` keeps its earlier value.
		try {
			listener = (JsonResultListener) getActivity();
			emptyText = (TextView) rootView.findViewById(R.id.title_textview);
			emptyText.setText(R.string.text_no_revision);
			retryButton = (Button) rootView.findViewById(R.id.retry_button);
			retryButton.setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Shows whatever revisions are already held, which also hides the popup, then shows the
		// popup again while the loader runs.
		updateView();
		MessagePopup.getInstance().showMessage(R.string.text_array_progress_info_index0);
		ThreadPoolManager.getInstance().execute(new RevisionLoader(this));

		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// The `Revision` comes from the tag on the item's `revision_number` view, not from
			// `position`.
			View holderView = view.findViewById(R.id.revision_number);
			Object tag = holderView.getTag();
			if (null != tag) {
				selectedRevision = (Revision) tag;
				// An identity match with the first list entry means no menu is shown, so that
				// entry cannot be reverted.
				if (selectedRevision == revisions.get(0)) {
					selectedRevision = null;
				} else if (null != selectedRevision) {
					// The popup and its single option are created lazily and only once.
					if (null == menuDialog) {
						menuDialog = new ChoicePopup(getActivity());
						menuDialog.setSelectionListener(this);
					}
					if (null == menuItems) {
						menuItems = new ArrayList();
					}
					if (menuItems.isEmpty()) {
						menuItems.add(R.string.text_revert_revision);
					}
					menuDialog.showOptions(menuItems);
				}
			}
		} catch (Exception e) {
			selectedRevision = null;
		}
	}
}
