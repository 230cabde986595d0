/*
 * Shows a request to join a group and lets the user accept or ignore it. loadDatas copies the
 * requester's alias and email, the request message and the group out of a RequestJoinEvent, and
 * onCreateView turns them into the description and message texts. The screen switches between a
 * content panel and a details panel that holds a checkbox, and ignoring goes back to the content
 * panel with the checkbox cleared. Accepting shows a processing popup and runs a JoinTask, given
 * this fragment, on the shared thread pool. onResume and onDestroy switch indicator views that
 * belong to the host activity.
 */
package com.solrinia.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.solrinia.R;
import com.solrinia.fsync.Group;
import com.solrinia.fsync.RequestJoinEvent;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.utils.AppUtils;
import com.solrinia.view.MessagePopup;

public class ApplicationForJoinFragment extends BaseFragment implements
		View.OnClickListener {
	private SlidingMenu slidingMenu = null;
	private View rootView = null;
	private Button backButton = null;
	private TextView titleView = null;
	Handler handler = new JoinHandler(this);
	private String userAlias;
	String userEmail;
	private String requestMessage;
	Group group;

	/**
	 * Must run before onCreateView, because onCreateView reads these fields to build its text. The
	 * event is expected under "key_object". A missing value or one of another type throws, and the
	 * exception is caught and logged. Any fields assigned before the failure keep their new
	 * values, and the rest keep their old ones.
	 */
	public final void loadDatas(JSONObject params) {
		if (params != null) {
			try {
				RequestJoinEvent requestJoinEvent = (RequestJoinEvent) params
						.get("key_object");
				userAlias = requestJoinEvent.getUser().getAlias();
				userEmail = requestJoinEvent.getUser().getEmail();
				requestMessage = requestJoinEvent.getMessage();
				group = (Group) requestJoinEvent.getObject();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final boolean onBackPressed() {
		// A visible popup is dismissed first, and that consumes the back press, so the fragment
		// stays on screen.
		if (MessagePopup.getInstance().isShowing()) {
			MessagePopup.getInstance().hide();
			return true;
		}
		return super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.backbutton) {
			if (getActivity() != null) {
				getActivity().finish();
			}
		} else if (v.getId() == R.id.members_family_add_manage_detail_normal_detail_rl) {
			// Tapping the row toggles the checkbox only while the details panel is visible.
			// Otherwise the tap is ignored.
			if (detailPanel.isShown()) {
				checkBox.setChecked(!checkBox.isChecked());
			}

		} else if (v.getId() == R.id.details) {
			contentPanel.setVisibility(View.INVISIBLE);
			detailPanel.setVisibility(View.VISIBLE);
		} else if (v.getId() == R.id.btn_ignore) {
			contentPanel.setVisibility(View.VISIBLE);
			detailPanel.setVisibility(View.INVISIBLE);
			checkBox.setChecked(false);
		} else if (v.getId() == R.id.btn_accept) {
			// The popup stays up after this call. The task runs off the UI thread and holds a
			// reference to this fragment.
			MessagePopup.getInstance().showMessage(R.string.processing);
			JoinTask task = new JoinTask(this);
			ThreadPoolManager.getInstance().execute(task);
		}
	}

	View contentPanel;
	private View detailPanel;
	private TextView descriptionView, messageView;
	CheckBox checkBox;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view tree is inflated and wired only once, then reused. The block after this runs on
		// every call, so the panels, the checkbox and both texts are reset each time the view is
		// created again.
		if (rootView == null) {

			rootView = inflater.inflate(R.layout.family_join_dialog,
					container, false);
			checkBox = (CheckBox) rootView
					.findViewById(R.id.members_family_add_manage_detail_checkbox);
			contentPanel = rootView.findViewById(R.id.linearlayout);
			detailPanel = rootView.findViewById(R.id.details_panel);
			rootView.findViewById(R.id.btn_accept).setOnClickListener(this);
			rootView.findViewById(R.id.btn_ignore).setOnClickListener(this);
			rootView.findViewById(R.id.details).setOnClickListener(this);
			rootView.findViewById(
					R.id.members_family_add_manage_detail_normal_detail_rl)
					.setOnClickListener(this);
			backButton = (Button) rootView.findViewById(R.id.backbutton);
			backButton.setOnClickListener(this);
			titleView = (TextView) rootView.findViewById(R.id.title);
			titleView.setText(R.string.family_share_join_title);
		}
		try {
			contentPanel.setVisibility(View.VISIBLE);
			detailPanel.setVisibility(View.INVISIBLE);
			checkBox.setChecked(false);
			String description = "";
			// The description is filled in only when the alias, the email and the group are all
			// present. Otherwise it stays empty, while the message is still set from
			// requestMessage.
			if (!AppUtils.isEmpty(userAlias) && !AppUtils.isEmpty(userEmail)
					&& group != null) {
				description = getActivity().getString(
						R.string.family_share_join_content, userAlias,
						userEmail,
						group.getName());
			}
			if (descriptionView == null) {
				descriptionView = (TextView) rootView
						.findViewById(R.id.description);
			}
			if (messageView == null) {
				messageView = (TextView) rootView.findViewById(R.id.message);
			}
			descriptionView.setText(description);
			messageView.setText(requestMessage);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		try {
			// Shows the slide indicator again, which onResume hid. If the host lacks the view or
			// the fragment is already detached, the exception is logged and destruction goes on.
			getActivity().findViewById(R.id.slide_indicator).setVisibility(
					View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		try {
			getActivity().findViewById(R.id.join_request_indicator).setVisibility(
					View.VISIBLE);
			getActivity().findViewById(R.id.slide_indicator).setVisibility(
					View.INVISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onResume();
	}
}
