/*
 * Shows the contents of the sync trash as a paged list and lets the user restore or purge entries.
 * The constructor opens one name-sorted iterator over the trash, and `loadItems` and `onLoadMore`
 * both read from it in batches of 12. Items are acted on in two ways. A single tap goes through
 * `prepareOptions`, which records `selectedObject`, and then `select`. Edit mode collects
 * `selectedItems`, which the bottom-bar buttons act on. Both paths queue a `TrashTask` on the
 * shared thread pool with `messageHandler` and an operation code, 10100 to restore or 10101 to
 * delete.
 */
package com.solrinia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrinia.R;
import com.solrinia.SyncableIterator;
import com.solrinia.Solrinia.SortOrder;
import com.solrinia.Solrinia.SortParameter;
import com.solrinia.SolriniaApplication;
import com.solrinia.adapter.CommonListAdapter;
import com.solrinia.data.FileItem;
import com.solrinia.db.DatabaseManager;
import com.solrinia.filemenu.UiHelper;
import com.solrinia.fsync.FSObject;
import com.solrinia.fsync.Trash;
import com.solrinia.listener.LifecycleListener;
import com.solrinia.listener.Validator;
import com.solrinia.service.SolriniaService;
import com.solrinia.task.TrashTask;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.utils.ToastUtils;
import com.solrinia.view.ChoiceListener;
import com.solrinia.view.ChoicePopup;
import com.solrinia.view.MessagePopup;
import com.solrinia.view.OverScrollView;

import java.util.ArrayList;

public class RecycleBin extends BaseFragment implements android.view.View.OnClickListener, Validator, LifecycleListener,
		ChoiceListener {

	/**
	 * True while multi-selection edit mode is on. The edit button and `exitEditMode` toggle it,
	 * and `isValid` reports it.
	 */
	boolean selectMode = false;

	/**
	 * Time of the back press that last showed the exit toast. A second press more than 2000 ms
	 * later only shows the toast again.
	 */
	private long lastBackPressTime = 0;

	private OverScrollView scrollView = null;

	private View rootView = null;

	CommonListAdapter adapter = null;

	ChoicePopup menuDialog = null;

	private Button restoreButton = null;
	private Button deleteButton = null;

	LinearLayout bottomBar = null;

	/**
	 * Target of the single-item `TrashTask` built in `select`. It keeps the last tapped object
	 * until another tap replaces it.
	 */
	FSObject selectedObject = null;

	ArrayList<FileItem> items = null;
	/**
	 * Passed as a whole to the bulk restore and delete tasks. It is emptied whenever edit mode is
	 * entered or left.
	 */
	ArrayList<FileItem> selectedItems = null;
	/**
	 * The adapter's selection-flag list, re-read after each `setData` call.
	 */
	ArrayList<Boolean> checkedStates = null;

	Trash trash = null;
	SyncableIterator trashIterator = null;

	private TextView emptyText = null;

	private Button menuButton = null;
	Button editButton = null;
	private RelativeLayout headerLayout = null;

	/**
	 * Set only when the host is a `SlidingMenuContentActivity`. When it is null, `onBackPressed`
	 * just returns true.
	 */
	SlidingMenuContentActivity slidingActivity = null;

	/**
	 * Fetches the trash during construction, so `SolriniaApplication.fileSynchronizer` must
	 * already exist when this fragment is created.
	 */
	public RecycleBin() {
		super();
		items = new ArrayList<FileItem>();
		selectedItems = new ArrayList<FileItem>();
		trash = SolriniaApplication.fileSynchronizer.getTrash();
		trashIterator = trash.iterator(SortParameter.BY_NAME, SortOrder.ASCENDING);

	}

	// Remembers the tapped object and returns the labels of its option menu
	static ArrayList<Integer> prepareOptions(RecycleBin bin, FSObject object) {
		bin.selectedObject = object;
		ArrayList<Integer> options = new ArrayList<Integer>();
		options.clear();
		// These two ids must stay equal to the case labels in select(). There the first starts a
		// restore task (10100) and the second a delete task (10101).
		options.add(Integer.valueOf(R.string.restore));
		options.add(Integer.valueOf(R.string.purge));
		return options;
	}

	// Leaves the multi-selection mode and clears all selection marks
	static void exitEditMode(RecycleBin bin) {
		// Needs `bottomBar`, `adapter` and `editButton`, so it can only run after `onCreateView`.
		bin.selectedItems.clear();
		bin.bottomBar.setVisibility(View.GONE);
		if (null != bin.adapter.getSelectedFlags()) {
			// Clears each flag in place rather than clearing the list, so its size stays equal to
			// the item count.
			for (int i = 0; i < bin.adapter.getSelectedFlags().size(); i++) {
				bin.adapter.getSelectedFlags().set(i, false);
			}
		}
		// Item views are recycled only if edit mode was actually on.
		if (bin.selectMode) {
			UiHelper.getInstance().recycleItemViews(bin.adapter.getItemViews());
		}
		bin.editButton.setText(R.string.text_edit);
		bin.selectMode = false;
	}

	/**
	 * Rewinds the iterator and rebuilds `items` from the first 12 entries at most. With 30 entries
	 * in the trash, 12 are loaded here and the rest come later through `onLoadMore`. It does not
	 * touch the adapter; call `refreshAdapter` afterwards.
	 */
	final void loadItems() {
		SyncableIterator iterator = trashIterator;
		if (null != iterator) {
			iterator.begin();
			items.clear();
			for (int i = 0; i < 12; i++) {
				if (iterator.hasNext()) {
					FileItem item = new FileItem(iterator.next());
					items.add(item);
				}
			}
		}
	}

	final void refreshAdapter() {
		adapter.setData(items, this, null);
		adapter.notifyDataSetChanged();
		checkedStates = adapter.getSelectedFlags();
	}

	/**
	 * Created with the fragment and handed to every `TrashTask`. It also runs the 50 ms delayed
	 * menu tasks.
	 */
	private Handler messageHandler = new RecycleBinHandler(this);

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.restore_button:
			// Shows the progress popup first, then queues one task for all selected items. Its
			// code matches the single-item restore in `select`.
			MessagePopup.getInstance().showMessage(R.string.text_array_progress_info_index1);
			TrashTask task = new TrashTask(messageHandler, 10100);
			task.setObjects(selectedItems);
			ThreadPoolManager.getInstance().execute(task);
			break;
		case R.id.delete_button:
			MessagePopup.getInstance().showMessage(R.string.text_array_progress_info_index2);
			TrashTask taskDelete = new TrashTask(messageHandler, 10101);
			taskDelete.setObjects(selectedItems);
			ThreadPoolManager.getInstance().execute(taskDelete);
			break;
		case R.id.menu_button:
			// Toggles the sliding menu. If the menu is showing, the content is shown after 50 ms;
			// otherwise the menu is opened after 50 ms.
			if (null != slidingActivity.applyOrientation()) {
				if (slidingActivity.applyOrientation().isMenuShowing()) {
					messageHandler.postDelayed(new ShowContentIfAvailableTask(this), 50L);
				} else {
					messageHandler.postDelayed(new ShowMenuIfAvailableTask(this), 50L);
				}
			}
			break;
		case R.id.edit_button:
			// Leaving edit mode here stops the item views but leaves the adapter's flags as they
			// are, whereas `exitEditMode` resets them.
			if (selectMode) {
				selectMode = false;
				editButton.setText(R.string.text_edit);
				bottomBar.setVisibility(View.GONE);
				selectedItems.clear();
				if (null != adapter.getItemViews()) {
					UiHelper.getInstance().stopItemViews(adapter.getItemViews());
				}
			} else {
				// Entering edit mode also clears `selectedItems`, so each session starts with
				// nothing selected.
				selectMode = true;
				selectedItems.clear();
				editButton.setText(R.string.text_cancle);
				bottomBar.setVisibility(View.VISIBLE);
				if (null != adapter.getItemViews()) {
					UiHelper.getInstance().startItemViews(adapter.getItemViews());
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public final void onPullRefresh() {

	}

	@Override
	public final void onScrollStart() {

	}

	/**
	 * Continues from the iterator's current position without calling `begin`, appending up to 12
	 * more items. It refreshes the adapter once per appended item. With 5 entries left, it appends
	 * 5 and refreshes 5 times; with none left, nothing changes.
	 */
	@Override
	public final void onLoadMore() {
		SyncableIterator iterator = trashIterator;
		for (int i = 0; i < 12; i++) {
			if (iterator.hasNext()) {
				FileItem item = new FileItem(iterator.next());
				items.add(item);
				refreshAdapter();
			}
		}
	}

	@Override
	public final void onScrollIdle() {

	}

	/**
	 * Receives the ids that `prepareOptions` offered. Any other id queues no task.
	 */
	@Override
	public final void select(int id) {
		TrashTask task = null;
		switch (id) {
		case R.string.purge:
			MessagePopup.getInstance().showMessage(R.string.text_array_progress_info_index2);
			task = new TrashTask(messageHandler, 10101);
			task.setTarget(selectedObject);
			break;
		case R.string.restore:
			MessagePopup.getInstance().showMessage(R.string.text_array_progress_info_index1);
			task = new TrashTask(messageHandler, 10100);
			task.setTarget(selectedObject);
			break;
		default:
			break;
		}
		if (null != task) {
			ThreadPoolManager.getInstance().execute(task);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Each view is looked up only while its field is still null, so a later `onCreateView`
		// reuses the same hierarchy and listeners are set again.
		if (null == rootView) {
			rootView = inflater.inflate(R.layout.recycle_bin, container, false);
		}

		if (null == scrollView) {
			scrollView = (OverScrollView) rootView.findViewById(R.id.listView);
		}

		if (null == restoreButton) {
			restoreButton = (Button) rootView.findViewById(R.id.restore_button);
		}

		if (null == deleteButton) {
			deleteButton = (Button) rootView.findViewById(R.id.delete_button);
		}

		if (null == bottomBar) {
			bottomBar = (LinearLayout) rootView.findViewById(R.id.bottom_bar);
		}

		if (null == menuButton) {
			menuButton = (Button) rootView.findViewById(R.id.menu_button);
		}

		if (null == editButton) {
			editButton = (Button) rootView.findViewById(R.id.edit_button);
			editButton.setText(R.string.text_edit);
		}

		if (null == emptyText) {
			emptyText = (TextView) rootView.findViewById(R.id.title_textview);
			emptyText.setText(R.string.text_no_recycle);
		}

		if (getActivity() instanceof SlidingMenuContentActivity) {
			slidingActivity = UiHelper.getInstance().getActivity();
		}

		// A new popup is built on each view creation, and this fragment is its selection listener.
		menuDialog = new ChoicePopup(getActivity());
		menuDialog.setSelectionListener(this);

		scrollView.hideHeaderPanels();

		scrollView.setOverScrollListener(this);
		menuButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		emptyText.setOnClickListener(this);
		restoreButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);

		// Rewinds the trash list on every view creation, so the page starts again from the first
		// 12 entries.
		loadItems();

		// `checkedStates` is taken from the new adapter right after `setData`.
		adapter = new CommonListAdapter(getActivity());
		adapter.setData(items, this, null);
		checkedStates = adapter.getSelectedFlags();
		scrollView.setTrackedAdapter(adapter);
		scrollView.setOnItemClickListener(new RecycleBinItemClickListener(this));

		return rootView;
	}

	@Override
	public final boolean isValid() {
		return selectMode;
	}

	/**
	 * Always returns true. Checks run in order: an open menu closes to the content after 50 ms;
	 * otherwise a showing message popup is hidden; otherwise the double-press exit applies. For
	 * example, presses at t=0 and t=1500 ms exit, while presses at t=0 and t=2500 ms show the
	 * toast twice.
	 */
	@Override
	public final boolean onBackPressed() {
		if (null != slidingActivity) {
			if (slidingActivity.applyOrientation().isMenuShowing()) {
				messageHandler.postDelayed(new ShowContentTask(this), 50L);
				return true;
			} else if (MessagePopup.getInstance().isShowing()) {
				MessagePopup.getInstance().hide();
			} else {
				long time = System.currentTimeMillis();
				if (time - lastBackPressTime > 2000L) {
					lastBackPressTime = time;
					ToastUtils.showToast(R.string.text_press_once_exit_message);
				} else {
					// Exit sequence: shut down the pool, close the database, stop the service,
					// remove the sync callback if one is set, finish the activity and end the
					// process.
					ThreadPoolManager.getInstance().shutdown();
					Intent intent = new Intent(getActivity(), SolriniaService.class);
					DatabaseManager.getInstance().close();
					getActivity().stopService(intent);
					if (null != SolriniaApplication.syncCallback) {
						SolriniaApplication.fileSynchronizer.removeCallback(SolriniaApplication.syncCallback);
					}
					getActivity().finish();
					System.exit(0);
				}
			}
		}
		return true;
	}

	@Override
	public final int getPageCount() {
		// Delegates to the list view; `scrollView` is set only after `onCreateView`.
		return scrollView.getPageCount();
	}
}
