/*
 * Shows one group's details: name, date, size, link, owner, member and blacklist counts. Buttons
 * and labels depend on whether the current user is an admin or the owner. Data arrives through
 * readArguments as a JSON bundle, or from a background GroupDetailLoader when owner, members or
 * user are missing. The member, history and blacklist buttons open a sub-page with a bundle built
 * from the same keys readArguments reads. Back pops page stack 3000, refreshes the page it returns
 * to, and clears the group data.
 */
package com.solrinia.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solrinia.R;
import com.solrinia.User;
import com.solrinia.SolriniaApplication;
import com.solrinia.data.PageStacks;
import com.solrinia.filemenu.DialogHelper;
import com.solrinia.filemenu.FragmentNavigator;
import com.solrinia.fsync.Group;
import com.solrinia.fsync.Member;
import com.solrinia.listener.JsonResultListener;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.DateUtils;
import com.solrinia.utils.ToastUtils;
import com.solrinia.utils.ViewUtils;
import com.solrinia.view.MessagePopup;

/**
 * 团组详情
 * 
 */
public class GroupDetailFragment extends BaseFragment implements
		OnClickListener {

	private View rootView;
	TextView nameText;
	private TextView dateText;
	private TextView ownerEmailText;
	private TextView sizeText;
	private TextView memberCountText;
	private TextView blockCountText;
	private TextView urlText;
	private View copyUrlButton;
	private View membersButton;
	private View historyButton;
	private View blacklistButton;
	private Button actionButton;
	Group group = null;
	private JsonResultListener hostListener = null;
	/**
	 * The current user counts as an admin only if their email equals one of these entries exactly.
	 */
	public String[] adminEmails = null;
	public Member[] members = null;
	public Member[] blacklist = null;
	public Member owner = null;
	/**
	 * Starts as the application's current user; readArguments overwrites it with the bundle's
	 * value, even a null one.
	 */
	public User currentUser = SolriniaApplication.getCurrentUser();
	/**
	 * Read from key_from_fragment in readArguments.
	 */
	private int sourceFragmentId = 0;

	/**
	 * A null group blanks the four text fields. An error while formatting group fields is logged,
	 * and the fields after it are left unchanged.
	 */
	final void refreshView() {
		if (group != null) {
			try {
			nameText.setText(group.getName());
			dateText.setText(DateUtils.formatDate(group.getModifiedTime(),
					"yyyy/MM/dd"));
			sizeText.setText(AppUtils.formatFileSize(group.getSize()));
			urlText.setText(group.getUrl());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			nameText.setText("");
			dateText.setText("");
			sizeText.setText("");
			urlText.setText("");
		}
		// The default green background is set on every call, and the admin branch then overrides
		// it.
		membersButton.setBackgroundResource(R.drawable.bg_green_selector);

		Boolean bIsOwnerAdmin = false;
		if (currentUser != null && adminEmails != null) {
			for (String item : adminEmails) {
				if (item.equals(currentUser.getEmail())) {
					bIsOwnerAdmin = true;
					break;
				}
			}
		}
		// Admins see the blacklist button; an admin who is also the owner gets the delete text and
		// owner label instead of the owner's email.
		if (bIsOwnerAdmin) {
			blacklistButton.setVisibility(View.VISIBLE);
			membersButton.setBackgroundResource(R.drawable.btn_manage_members);
			blacklistButton
					.setBackgroundResource(R.drawable.bg_coal_btn_selector);

			if (isCurrentUserOwner()) {
				actionButton.setText(R.string.action_delete_group);
				ownerEmailText.setText(R.string.action_group_do_owner);
			}
		} else {
			blacklistButton.setVisibility(View.GONE);
			actionButton.setText(R.string.action_group_do_cancel);
			if (owner != null) {
				ownerEmailText.setText(owner.getEmail());
			} else {
				ownerEmailText.setText("");
			}
		}

		// Counts are array lengths, with 0 shown when an array is null.
		if (members != null) {
			memberCountText.setText(new StringBuilder(String.valueOf(members.length))
			.toString());
		} else {
			memberCountText.setText("0");
		}

		if (blacklist != null) {
			blockCountText.setText(blacklist.length+"");
		} else {
			blockCountText.setText("0");
		}
	}

	public GroupDetailFragment() {
		super();
	}

	/**
	 * False when either side is null; otherwise the owner and the current user are compared by
	 * email.
	 */
	final Boolean isCurrentUserOwner() {
		return (owner == null || currentUser == null) ? false : owner
				.getEmail().equals(currentUser.getEmail());
	}

	/**
	 * The id read is in its own try block, so a bad id does not stop the objects from being read.
	 * In the second block, a failed cast stops the later assignments while keeping the earlier
	 * ones. The detail array becomes members only when it is non-null and the type is members, and
	 * becomes blacklist when the type is blacklist.
	 */
	public final void readArguments(JSONObject jsonObject) {
		if (jsonObject != null) {
			try {
				sourceFragmentId = jsonObject.getIntValue("key_from_fragment");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				group = (Group) jsonObject
						.get("key_object_group");
				owner = (Member) jsonObject
						.get("KEY_OBJECT_OWNER");
				currentUser = (User) jsonObject
						.get("KEY_OBJECT_USER");
				adminEmails = (String[]) jsonObject
						.get("KEY_OBJECT_ADMINS");
				GroupDetailType type = (GroupDetailType) jsonObject
						.get("key_object");
				Object[] gmembers = (Object[]) jsonObject
						.get("KEY_OBJECT_DETAILS");
				if (gmembers != null && type == GroupDetailType.DETAIL_TYPE_MEMBERS)
					members = (Member[]) gmembers;
				else if (type == GroupDetailType.DETAIL_TYPE_BLKLIST)
					blacklist = (Member[]) gmembers;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private final int GROUP_MENU_COMMAND_FRAGMENT = -10001;
	private final int GROUP_MENU_COMMAND_GROUP = -10002;
	private TextView hintText = null;
	private Button reloadButton = null;
	private SlidingMenuContentActivity contentActivity = null;

	@Override
	public final boolean onBackPressed() {
		// The action label goes back to the non-owner text before leaving.
		actionButton.setText(R.string.action_group_do_cancel);
		BaseFragment groupFragment = PageStacks.getInstance()
				.popFragment(3000);
		// MyFilesFragment loses its selection and reloads its items, and SharedFolderFragment
		// reloads its folders, before being shown again.
		if (groupFragment instanceof MyFilesFragment) {
			MyFilesFragment filesFragment = (MyFilesFragment) groupFragment;
			filesFragment.clearSelection();
			filesFragment.reloadItems();
		} else if (groupFragment instanceof SharedFolderFragment)
			((SharedFolderFragment) groupFragment).reloadFolders();
		FragmentNavigator.getInstance().removeAndShowFragment(
				getActivity(), this, groupFragment);
		group = null;
		// Clearing owner and members here means the next onCreateView starts GroupDetailLoader
		// again.
		owner = null;
		adminEmails = null;
		members = null;
		blacklist = null;
		return true;
	}

	public void onClick(View v) {
		// Reload just returns to the saved page on stack 3000, without reloading anything here.
		if (v == reloadButton) {
			FragmentNavigator.getInstance().removeAndShowFragment(
					getActivity(),
					this,
					PageStacks.getInstance().popFragment(3000));
			return;
		}
		// With no group loaded, every other button is ignored.
		if (group != null) {
			GroupDetailType dtype = null;
			if (v == copyUrlButton) {
				AppUtils.copyToClipboard(getActivity(), urlText.getText()
						.toString());
				ToastUtils.showToast(R.string.action_copy_link_done);
			} else if (v == membersButton || v == historyButton
					|| v == blacklistButton) {
				Member[] mlist = null;
				if (v == membersButton) {
					dtype = GroupDetailType.DETAIL_TYPE_MEMBERS;
					mlist = members;
				} else if (v == blacklistButton) {
					dtype = GroupDetailType.DETAIL_TYPE_BLKLIST;
					mlist = blacklist;
				} else
					dtype = GroupDetailType.DETAIL_TYPE_HISTORY;
				if (dtype != null) {
					// The bundle uses the keys readArguments reads, so the sub-page can take over
					// this state; for history, mlist stays null.
					JSONObject bundle = new JSONObject();
					bundle.put("key_object", dtype);
					bundle.put("key_object_group", group);
					bundle.put("KEY_OBJECT_OWNER", owner);
					bundle.put("KEY_OBJECT_USER", currentUser);
					bundle.put("KEY_OBJECT_ADMINS", adminEmails);
					bundle.put("KEY_OBJECT_DETAILS", mlist);
					// Opens page 630 with this fragment as its parent; contentActivity is set only
					// when the activity is a SlidingMenuContentActivity.
					contentActivity.showFragmentWithParent(630, bundle, this);
				}
			} else if (v == actionButton) {
				String message = getString(R.string.dialog_message_delete_group);
				// The default dialog offers leaving the group, and the owner is offered deleting
				// it instead.
				int buttonPositive = R.string.action_group_do_cancel;
				int buttonNegative = R.string.action_cancel;
				if (isCurrentUserOwner()) {
					message = getString(R.string.dialog_message_group_do_owner);
					buttonPositive = R.string.action_delete_group;
					buttonNegative = R.string.action_share_folder_do_cancel;
				}
				DialogHelper.createDialog(
						R.string.dialog_title_delete_group, message,
						buttonPositive, buttonNegative,
						new GroupDetailDialogListener(this));
			}
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is kept across onCreateView calls. On reuse it is detached from its old parent,
		// if it still has one, leaving that parent's other children in place.
		if (rootView == null) {
			rootView = inflater
					.inflate(R.layout.fragment_show_group_approve, container,
							false);
			nameText = (TextView) rootView.findViewById(R.id.share_group_name);
			dateText = (TextView) rootView.findViewById(R.id.text_group_date);
			ownerEmailText = (TextView) rootView.findViewById(R.id.text_group_owner);
			sizeText = (TextView) rootView.findViewById(R.id.text_group_size);
			urlText = (TextView) rootView.findViewById(R.id.link_group_url);

			memberCountText = (TextView) rootView
					.findViewById(R.id.text_group_detail_members);
			blockCountText = (TextView) rootView
					.findViewById(R.id.text_group_detail_blacklist);
			copyUrlButton = rootView.findViewById(R.id.btn_action_copy_url);
			copyUrlButton.setOnClickListener(this);
			membersButton = rootView.findViewById(R.id.btn_detail_members);
			membersButton.setOnClickListener(this);
			historyButton = rootView.findViewById(R.id.btn_detail_history);
			historyButton.setOnClickListener(this);
			blacklistButton = rootView.findViewById(R.id.btn_detail_blacklist);
			blacklistButton.setOnClickListener(this);
			actionButton = (Button) rootView
					.findViewById(R.id.btn_group_do_cancel);
			actionButton.setOnClickListener(this);

			hintText = (TextView) rootView.findViewById(R.id.text_view_hint);
			hintText.setText(R.string.reload_hint);
			reloadButton = (Button) rootView.findViewById(R.id.Button_reload);
			reloadButton.setOnClickListener(this);

		} else {
			ViewUtils.removeFromParent(rootView);
		}

		if (getActivity() instanceof SlidingMenuContentActivity) {
			contentActivity = (SlidingMenuContentActivity) getActivity();
		}
		// Shows whatever data is already held before any load finishes.
		refreshView();
		// Missing owner, members or user shows a loading message and starts GroupDetailLoader on
		// the thread pool.
		if (owner == null || members == null || currentUser == null) {
			MessagePopup.getInstance().showMessage(R.string.load_data_tip);
			ThreadPoolManager.getInstance().execute(new GroupDetailLoader(this));
		}
		return rootView;
	}

	/**
	 * Created when the fragment is constructed, so it exists before onCreateView starts the
	 * loader.
	 */
	Handler resultHandler = new GroupDetailHandler(this);

}
