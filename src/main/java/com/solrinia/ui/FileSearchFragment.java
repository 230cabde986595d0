/*
 * Runs a search over synced items and shows the matches in a list that can be filtered by tabs for
 * all, files only or folders only. Pressing Enter in the search box starts a SearchTask on the
 * shared thread pool, and that task reports to eventHandler. refreshList filters allItems into
 * filteredItems by the selected tab and hands filteredItems to the adapter. A tap opens a file, an
 * image or a folder, and a long press opens an options popup for the item. Back or the back button
 * clears the search and returns to the page saved on page stack 3000.
 */
package com.solrinia.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.solrinia.R;
import com.solrinia.SolriniaApplication;
import com.solrinia.adapter.CommonListAdapter;
import com.solrinia.data.BackStack;
import com.solrinia.data.FileItem;
import com.solrinia.data.PageStacks;
import com.solrinia.filemenu.FragmentNavigator;
import com.solrinia.fsync.File;
import com.solrinia.fsync.Folder;
import com.solrinia.listener.FolderActionListener;
import com.solrinia.listener.JsonResultListener;
import com.solrinia.task.SearchTask;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.FileOpener;
import com.solrinia.view.MessagePopup;
import com.solrinia.view.OptionsPopup;
import com.solrinia.view.OverScrollView;

import java.util.ArrayList;
import java.util.Iterator;

public class FileSearchFragment extends BaseFragment implements
		OnClickListener, OnKeyListener, OnItemClickListener,
		OnItemLongClickListener {

	private View rootView = null;
	JsonResultListener host = null;
	EditText searchBox = null;
	View clearButton = null;
	/**
	 * Unfiltered result list that filterByType reads; null means there are no results, and
	 * resetSearch sets it back to null.
	 */
	ArrayList allItems = null;
	/**
	 * List the adapter shows; filterByType clears and refills this same instance rather than
	 * making a new one, except when it is null.
	 */
	ArrayList filteredItems = null;
	ArrayList longClickedItems = null;
	private View emptyView = null;
	private OverScrollView listView = null;
	private CommonListAdapter adapter = null;
	private OptionsPopup itemMenu = null;
	/**
	 * View id of the selected tab, not a TAB_*_TYPE code; it stays 0 until a tab is clicked or
	 * resetSearch runs.
	 */
	private int currentTabId = 0;
	/**
	 * Type codes passed only to filterByType; they are separate from the view ids held in
	 * currentTabId.
	 */
	private final int TAB_ALL_TYPE = 0;
	private final int TAB_FILES_TYPE = 1;
	private final int TAB_FOLDERS_TYPE = 2;
	private TextView tabAll;
	private TextView tabFiles;
	private TextView tabFolders;
	String searchKeyword = null;
	SlidingMenuContentActivity contentActivity = null;
	FolderActionListener fragmentHost = null;
	/**
	 * Passed to the adapter on every setData call, so the same instance is shared with it.
	 */
	ArrayList expandedItems = new ArrayList();
	private TextWatcher searchTextWatcher = new FileSearchTextWatcher(this);
	/**
	 * Receives SearchTask results, popup menu actions and, once onCreateView registers it, sync
	 * callback events.
	 */
	Handler eventHandler = new FileSearchHandler(this);

	public FileSearchFragment() {
		super();
		longClickedItems = new ArrayList();
	}

	/**
	 * Null items in allItems are skipped. Type 1 keeps only items whose syncable is a File, 2
	 * keeps only Folders, 0 keeps all items, and any other value leaves the list empty.
	 */
	private void filterByType(int type) {
		if (filteredItems == null)
			filteredItems = new ArrayList();
		filteredItems.clear();
		if (allItems != null) {
			for (Iterator it = allItems.iterator(); it.hasNext();) {
				FileItem item = (FileItem) it.next();
				if (item != null) {
					if ((type == TAB_FILES_TYPE)
							&& (item.getSyncable() instanceof File))
						filteredItems.add(item);
					else if ((type == TAB_FOLDERS_TYPE)
							&& (item.getSyncable() instanceof Folder))
						filteredItems.add(item);
					else if (type == TAB_ALL_TYPE)
						filteredItems.add(item);
				}
			}
		}
	}

	/**
	 * Reads the selected state, so callers must set it first: selected tabs get white text with a
	 * dark shadow, the others grey text with a light shadow.
	 */
	private static void styleTab(TextView view) {
		if (view.isSelected()) {
			view.setTextColor(Color.WHITE);
			view.setShadowLayer(1, 1, 1, 0xCC000000);
		} else {
			view.setTextColor(0xFF545454);
			view.setShadowLayer(1, 1, 1, 0xCCFFFFFF);
		}
	}

	void openFolder(Folder folder) {
		// Hands the folder to the host activity with action code 501 and this fragment as the
		// source.
		fragmentHost.onFolderAction(501, folder, this, null);
	}

	void startSearch(String text) {
		// Null or empty text starts nothing and shows no popup; otherwise the searching message
		// stays up while the task runs off the UI thread.
		if (!AppUtils.isEmpty(text)) {
			MessagePopup.getInstance().showMessage(R.string.message_searching);
			SearchTask syncTask = new SearchTask(text, eventHandler);
			ThreadPoolManager.getInstance().execute(syncTask);
		}
	}

	private void updateTabStyles() {
		styleTab(tabAll);
		styleTab(tabFiles);
		styleTab(tabFolders);
	}

	final void refreshList() {
		// The tab is chosen by selected state, so if neither All nor Files is selected the list
		// falls back to folders.
		if (tabAll.isSelected()) {
			filterByType(TAB_ALL_TYPE);
		} else if (tabFiles.isSelected()) {
			filterByType(TAB_FILES_TYPE);
		} else {
			filterByType(TAB_FOLDERS_TYPE);
		}

		// The empty view shows whenever the current tab filters out every item, even if allItems
		// has results.
		if (filteredItems == null || filteredItems.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}
		// Adapter errors are only logged, so the list can keep its old rows.
		try {
			adapter.setData(filteredItems, this, expandedItems);
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
		adapter.notifyDataSetChanged();
	}

	private void resetSearch() {
		// If a page was saved on stack 3000, it is popped and shown in place of this fragment.
		if (PageStacks.getInstance().getFragmentCount(3000) > 0) {
			FragmentNavigator.getInstance().removeAndShowFragmentQuiet(
					getActivity(),
					this,
					PageStacks.getInstance().popFragment(3000));
		}
		allItems = null;
		filteredItems = null;
		// Selection is reset on all three tabs so that exactly one is marked, and currentTabId is
		// set to match.
		tabAll.setSelected(true);
		tabFiles.setSelected(false);
		tabFolders.setSelected(false);
		currentTabId = R.id.tab_file_search_all;
		searchBox.setText("");
		BackStack.getInstance().clearStack(633);
	}

	@Override
	public final boolean onBackPressed() {
		resetSearch();
		// Always reports the back press as handled; resetSearch decides where navigation goes.
		return true;
	}

	@Override
	public final int getPageCount() {
		return listView.getPageCount();
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_back) {
			resetSearch();
		} else if (id == R.id.btn_clear_text) {
			searchBox.setText("");
		} else if (id == R.id.tab_file_search_all || id == R.id.tab_files
				|| id == R.id.tab_folders) {
			// Clicking the tab that is already current does nothing, so the list is not rebuilt.
			if (currentTabId != id) {
				currentTabId = id;
				tabAll.setSelected(false);
				tabFiles.setSelected(false);
				tabFolders.setSelected(false);
				// Every tab is deselected first, so after this only the clicked view is selected.
				v.setSelected(true);
				updateTabStyles();
				refreshList();
			}
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_file_search, container,
				false);
		// Hides any message still showing from an earlier screen.
		MessagePopup.getInstance().hide();
		rootView.findViewById(R.id.btn_back).setOnClickListener(this);
		listView = (OverScrollView) rootView
				.findViewById(R.id.list_file_items);
		listView.hideHeaderPanels();
		clearButton = rootView.findViewById(R.id.btn_clear_text);
		clearButton.setOnClickListener(this);
		searchBox = (EditText) rootView.findViewById(R.id.text_search_key);
		searchBox.setOnKeyListener(this);
		searchBox.addTextChangedListener(searchTextWatcher);
		emptyView = rootView.findViewById(R.id.empty_search_view);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		adapter = new CommonListAdapter(getActivity());
		// filteredItems may still be null here; the list is filled when onResume calls
		// refreshList.
		adapter.setData(filteredItems, this, expandedItems);
		listView.setTrackedAdapter(adapter);
		tabAll = (TextView) rootView.findViewById(R.id.tab_file_search_all);
		tabAll.setOnClickListener(this);
		tabAll.setSelected(true);
		tabFiles = (TextView) rootView.findViewById(R.id.tab_files);
		tabFiles.setOnClickListener(this);
		tabFolders = (TextView) rootView.findViewById(R.id.tab_folders);
		tabFolders.setOnClickListener(this);
		if (getActivity() instanceof SlidingMenuContentActivity) {
			contentActivity = (SlidingMenuContentActivity) getActivity();
		}

		if (getActivity() instanceof FolderActionListener) {
			fragmentHost = (FolderActionListener) getActivity();
		}

		// Makes this fragment's handler the one used by the app-wide sync callback, replacing
		// whatever was set before.
		SolriniaApplication.syncCallback.setHandler(eventHandler);
		return rootView;
	}

	public void onDestroy() {
		try {
			AppUtils.hideSoftInput(getActivity(), searchBox);
			// Clears the handler only if it is still this fragment's, so a handler another screen
			// registered later is kept.
			if (SolriniaApplication.syncCallback.handler == eventHandler) {
				SolriniaApplication.syncCallback.setHandler(null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if ((filteredItems != null) && (filteredItems.size() >= id)) {
			try {
				// The item comes from the adapter by position. Image files open in the image
				// viewer together with the whole filtered list, other files go to FileOpener, and
				// type 2000 items open as folders.
				if ((parent.getAdapter().getItem(position) instanceof FileItem)) {
					FileItem item = (FileItem) parent.getAdapter().getItem(
							position);
					if ((item == null) || (item.getSyncable() == null))
						return;
					if (item.getItemType() == 2001) {
						if ((item.getSyncable() instanceof File)) {
							File file = (File) item.getSyncable();
							if (AppUtils.isImageFile(file)) {
								AppUtils.openImageDetail(item, filteredItems);
							} else {
								FileOpener.getInstance().openFile(file);
							}
						}
					} else if (item.getItemType() == 2000)
						openFolder(item.getFolder());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns true without showing a menu when filteredItems is null or id is out of range, and
	 * false when the item or its syncable is null.
	 */
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		boolean ret = false;
		if ((filteredItems != null) && (filteredItems.size() > id)) {
			if ((parent.getAdapter().getItem(position) instanceof FileItem)) {
				FileItem item = (FileItem) parent.getAdapter().getItem(position);
				if ((item != null) && (item.getSyncable() != null)) {
					// The popup is built once and reused. longClickedItems then holds just this
					// item.
					if (itemMenu == null) {
						// The popup is built with code 634 and made focusable.
						itemMenu = new OptionsPopup(634);
						itemMenu.setFocusable(true);
					}
					longClickedItems.clear();
					longClickedItems.add(item);
					itemMenu.showFor(item, eventHandler);
					ret = true;
				}
			}
		} else {
			ret = true;
		}
		return ret;
	}

	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the key-down of Enter searches; the key-up and all other keys return false, so the
		// EditText still handles them.
		if ((keyCode == KeyEvent.KEYCODE_ENTER)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			searchKeyword = searchBox.getText().toString();
			startSearch(searchKeyword);
			return true;
		}
		return false;
	}

	public void onPause() {
		AppUtils.hideSoftInput(getActivity(), searchBox);
		super.onPause();
	}

	public void onResume() {
		try {
			refreshList();
			// An empty list after filtering focuses the search box and opens the keyboard, ready
			// for a new query.
			if ((filteredItems == null) || (filteredItems.size() == 0)) {
				searchBox.requestFocus();
				AppUtils.showSoftInput(getActivity());
			}
			updateTabStyles();
			// If the activity is not a JsonResultListener, the cast throws; the error is caught
			// and logged, and super.onResume still runs.
			host = (JsonResultListener) getActivity();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}

}
