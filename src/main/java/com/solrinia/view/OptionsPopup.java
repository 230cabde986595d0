/*
 * Presents a centred grid of file actions for one FileItem and sends the tapped action to
 * FileMenuHandler. The constructor fills the items list with ten default entries and binds that
 * list to the grid adapter. showFor refills the same list, then trims or relabels entries
 * depending on whether the target is a group folder, a locally synced folder or a file. It then
 * refreshes the adapter and shows the popup with an animation. onItemClick dismisses first, then
 * passes the chosen label id on, together with the handler from showFor and the source type from
 * the constructor.
 */
package com.solrinia.view;

import android.app.SearchManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.solrinia.R;
import com.solrinia.Syncable;
import com.solrinia.YException;
import com.solrinia.SolriniaApplication;
import com.solrinia.adapter.IconGridAdapter;
import com.solrinia.data.FileItem;
import com.solrinia.filemenu.AnimationManager;
import com.solrinia.filemenu.FileMenuHandler;
import com.solrinia.fsync.FSObject;
import com.solrinia.fsync.File;
import com.solrinia.fsync.Folder;
import com.solrinia.fsync.Group;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.ToastUtils;

import java.util.ArrayList;

public final class OptionsPopup extends PopupWindow implements SearchManager.OnDismissListener, AdapterView.OnItemClickListener {

	private View contentView;
	private View anchorView;
	private Handler handler;
	private ArrayList items = new ArrayList();
	private IconGridAdapter adapter = null;
	private GridView gridView = null;
	/**
	 * These are markers for updateItem: removeValue as the new label deletes the entry, and
	 * keepValue as the new icon leaves the icon unchanged.
	 */
	private int removeValue = -1;
	private int keepValue = 0;
	
	private boolean dismissing;
	
	private FileItem target = null;
	private int sourceType = 0;
	
	private OptionsActionHandler actionListener;
	private OptionsDismissHandler dismissHandler;
	
	public OptionsPopup(int stype) {
		super(SolriniaApplication.getActivity());
		sourceType = stype;

		anchorView = AppUtils.getContentView();
		
		populateItems();
		
		contentView = LayoutInflater.from(SolriniaApplication.getActivity())
				.inflate(R.layout.options_list_gridview, null, false);

		gridView = (GridView) contentView.findViewById(R.id.popupIconGrid);
		adapter = new IconGridAdapter(SolriniaApplication.getActivity(), items);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);

		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setContentView(contentView);

		this.update();
	}
	
	private final void populateItems() {
		// The list is cleared first, so each showFor call starts from the full default set rather
		// than a list trimmed by an earlier call.
		items.clear();

		items.add(new OptionItem(this, R.string.open_folder, R.drawable.popup_open));
		items.add(new OptionItem(this, R.string.rename, R.drawable.popup_edit));
		items.add(new OptionItem(this, R.string.move, R.drawable.popup_move));
		items.add(new OptionItem(this, R.string.create_shared_group, R.drawable.popup_group));
		items.add(new OptionItem(this, R.string.download_to_local, R.drawable.popup_download));
		items.add(new OptionItem(this, R.string.sync_to_local, R.drawable.popup_sync));
		items.add(new OptionItem(this, R.string.move_to_recycle_bin, R.drawable.popup_recycle_bin));
		items.add(new OptionItem(this, R.string.public_link, R.drawable.popup_share));
		items.add(new OptionItem(this, R.string.weixin, R.drawable.popup_weixin));
		items.add(new OptionItem(this, R.string.weibo, R.drawable.popup_sina));
	}
	
	private final void removeItem(int resId)
	{
		updateItem(resId, removeValue, removeValue);
	}
	
	/**
	 * Despite its name, this changes the label from oldResId to newResId and keeps the icon, as
	 * the group and synced-folder relabels need.
	 */
	private final void setItemIcon(int oldResId, int newResId)
	{
		updateItem(oldResId, newResId, keepValue);
	}

	// A negative index counts back from the end of the list.
	private final void addItem(int resId, int iconId, int index) {
		OptionItem item = new OptionItem(this, resId, iconId);
		if (index >= 0) {
			items.add(index, item);
		} else {
			// For example, 8 items and index -3 give position 6, which leaves two existing items
			// after the new one; -1 appends at the end.
			int size = items.size();
			items.add(size + 1 + index, item);
		}
	}
	
	// Relabels the item, or removes it when newResId is removeValue; the icon changes unless newIconId is keepValue.
	private final void updateItem(int curResId, int newResId, int newIconId)
	{
		OptionItem item = null;
		for (int i = 0; i < items.size(); i++)
		{
			item = (OptionItem)items.get(i);
			// Only the first entry with that label is changed. A label not in the list leaves the
			// list untouched, so removing an entry that is already gone does nothing.
			if (curResId == item.labelRes)
			{
				if (newResId != removeValue)
				{
					item.labelRes = newResId;
					if (newIconId != keepValue)
					{
						item.iconRes = newIconId;
					}
				}
				else
				{
					items.remove(item);
				}
				break;
			}
		}
	}

	public final void showFor(FileItem target, Handler handler) {
		try {
			// A null target or syncable throws here and is caught, so nothing is shown. A target
			// whose sync is not active is not shown either.
			target.getSyncable().getStatus();
			if (!AppUtils.isSyncActive(target.getSyncable()))
			{
				return;
			}
		}catch(Exception e) {
			e.printStackTrace();
			return;
		}
		
		this.handler = handler;
		this.target = target;

		if (target != null) {
			populateItems();

			Syncable syncable = target.getSyncable();
			if (syncable != null) {
				if (syncable instanceof FSObject) {
					FSObject obj = (FSObject) syncable;
					
					if (obj instanceof Folder) {
						Folder folder = (Folder) obj;

						if (folder instanceof Group) {
							// For a group, the create-group entry is relabelled to group detail,
							// and the move, recycle and sharing entries are removed.
							setItemIcon(R.string.create_shared_group,
									R.string.group_detail);
							
							removeItem(R.string.move_to_recycle_bin);
							removeItem(R.string.public_link);
							removeItem(R.string.weixin);
							removeItem(R.string.weibo);
							removeItem(R.string.move);
						}
						
						// This can also hold for a group; then the recycle and move removals find
						// nothing and have no effect.
						if (folder.isSyncedLocally()) {
							setItemIcon(R.string.sync_to_local,
									R.string.quit_sync_to_local);
							
							removeItem(R.string.move_to_recycle_bin);
							removeItem(R.string.move);
						}
					} else if (obj instanceof File) {
						removeItem(R.string.open_folder);
						removeItem(R.string.create_shared_group);
						removeItem(R.string.sync_to_local);
						
						// For a file, preview goes first and revision goes before the last two
						// entries. The 7 remaining entries become 8 after preview, so revision
						// lands at index 6.
						addItem(R.string.preview, R.drawable.popup_preview, 0);
						addItem(R.string.revision, R.drawable.popup_history, -3);
					}
				}

				adapter.notifyDataSetChanged();
			}
		}
		
		showAtLocation(anchorView, Gravity.CENTER, 0, 0);
		AnimationManager.getInstance().startPopupAnim(this.contentView);
	}

	public final void onDismiss() {
		if (!this.dismissing) {
			if(this.dismissHandler != null)
			{
				// The dismiss handler declares no callback.
			}
		}
	}

	public final void onItemClick(AdapterView parent, View view, int index, long id) {
		if(this.actionListener != null)
		{
			// The action handler declares no callback.
		}
		// The popup is dismissed before acting, so it closes whether the action succeeds, fails or
		// is refused.
		this.dismiss();
		
		if(target != null) {
			int resId = ((OptionItem) items.get(index)).labelRes;
			try {
				if(anchorView != null) {
					// Each of the two sharing entries needs its matching app installed; otherwise
					// a toast names the app and no action runs.
					if(resId == R.string.weixin) {
						if(!AppUtils.isPackageInstalled(SolriniaApplication.getAppContext(), "com.tencent.mm")) {
							ToastUtils.showToast(SolriniaApplication.getAppContext().getString(R.string.app_not_installed, AppUtils.getResString(R.string.weixin)));
							return;
						}
					}else if(resId == R.string.weibo) {
						if(!AppUtils.isPackageInstalled(SolriniaApplication.getAppContext(), "com.sina.weibo")) {
							ToastUtils.showToast(SolriniaApplication.getAppContext().getString(R.string.app_not_installed, AppUtils.getResString(R.string.weibo)));
							return;
						}
					}
					FileMenuHandler.handleMenuAction(target, resId, handler, anchorView, sourceType);
				}else {
					ToastUtils.showToast("YPopupOptions parent null");
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception from the action is reported as a generic failure toast.
				ToastUtils.showToast(R.string.failed);
			}
		}
	}
}
