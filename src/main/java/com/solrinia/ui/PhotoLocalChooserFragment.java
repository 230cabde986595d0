/*
 * Lets the user tick local photo folders to back up. Each onCreateView submits refreshTask, a
 * PhotoFolderLoader built with this fragment, to ThreadPoolManager. items, pendingPaths,
 * selectedPaths, adapter and handler are package-visible, so that loader and
 * PhotoLocalChooserHandler can reach them. Check-box changes keep selectedPaths as a set of
 * trimmed path strings. Pressing back hands that set to PhotoBackupManager and then reports code
 * 638 to the host.
 */
package com.solrinia.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;

import com.solrinia.R;
import com.solrinia.data.SortablePath;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.filemenu.PhotoBackupManager;
import com.solrinia.listener.JsonResultListener;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.ViewUtils;

import java.util.List;
import java.util.TreeSet;

public class PhotoLocalChooserFragment extends BaseFragment implements OnClickListener,
		OnCheckedChangeListener {
	private View rootView;
	PhotoFolderAdapter adapter;
	private ListView listView;

	private Activity activity;
	private JsonResultListener callback;
	/**
	 * A raw list read by refreshList. When it is null or empty, the empty tip is shown instead of
	 * the list.
	 */
	List items;
	TreeSet<SortablePath> pendingPaths = new TreeSet<SortablePath>();
	/**
	 * A raw TreeSet of trimmed path strings, kept sorted and without duplicates.
	 */
	TreeSet selectedPaths = new TreeSet();

	Handler handler = new PhotoLocalChooserHandler(this);
	private Runnable refreshTask = new PhotoFolderLoader(this);

	public PhotoLocalChooserFragment() {
	}

	// Rebinds the adapter to the loaded folders and the current selection
	static void refreshList(PhotoLocalChooserFragment fragment) {
		// Needs the adapter created in onCreateView; the adapter is given the current folders and
		// selection on every refresh.
		fragment.adapter.setData(fragment.items, fragment.selectedPaths);
		fragment.adapter.notifyDataSetChanged();
	}

	// Shows the loaded folders, or the empty tip when there are none, in place of the loading tip
	final void toggleLoadingAndEmptyTips() {
		refreshList(this);
		rootView.findViewById(R.id.common_loading).setVisibility(View.GONE);
		AppUtils.setEmptyViewVisible(rootView, items == null || items.isEmpty());
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Object tag = buttonView.getTag();

		try {
			// Only SortablePath tags count; other tags are ignored. Paths are trimmed, so " /a "
			// and "/a" are the same entry. Any exception, such as a null path, is printed and
			// leaves the selection unchanged.
			if (tag instanceof SortablePath) {
				String path = ((SortablePath) tag).getPath().trim();
				if (selectedPaths == null) {
					selectedPaths = new TreeSet();
				}

				if (isChecked) {
					if (!selectedPaths.contains(path)) {
						selectedPaths.add(path);
					}
				} else {
					selectedPaths.remove(path);
				}

				AppUtils.logDebug("isChecked\t=\t" + isChecked + "; path= " + path + "; "
						+ selectedPaths.size());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		int viewid = v.getId();
		if (viewid == R.id.back_btn) {

			// Without a JsonResultListener host, back does nothing: the selection is neither saved
			// nor reported. The paths are saved before code 638 is sent, so the host already sees
			// them when it handles it.
			if (callback != null) {
				PhotoBackupManager.getInstance().setBackupPaths(selectedPaths);
				callback.onJsonResult(638, null);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_photo_local_chooser, container, false);
			listView = (ListView) rootView.findViewById(R.id.lv_photo_path_chooser_local);
			adapter = new PhotoFolderAdapter(this, this);
			listView.setAdapter(adapter);
		} else {
			ViewUtils.removeFromParent(rootView);
		}

		// load photo data
		ThreadPoolManager.getInstance().execute(refreshTask);

		activity = getActivity();
		if (activity instanceof JsonResultListener) {
			callback = (JsonResultListener) activity;
		}
		// If a title bar view is missing, the exception is only printed.
		try {
			rootView.findViewById(R.id.title_bar_action).setVisibility(View.GONE);

			rootView.findViewById(R.id.back_btn).setOnClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rootView;
	}
}
