package com.solrinia.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solrinia.R;
import com.solrinia.User;
import com.solrinia.SolriniaApplication;
import com.solrinia.data.PageStacks;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.filemenu.FragmentNavigator;
import com.solrinia.task.UserRefreshTask;
import com.solrinia.utils.AppUtils;
import com.solrinia.view.MessagePopup;

/**
 * Edits the current user's alias.
 */
public class AliasFragment extends BaseFragment implements View.OnClickListener {
	EditText aliasInput;
	private View rootView = null;
	/**
	 * Read when the fragment is created and again in bindListeners. If it is null, onCreateView
	 * asks for a profile refresh through aliasHandler.
	 */
	User currentUser = SolriniaApplication.getCurrentUser();

	private final int modeOne = 1;
	private final int modeTwo = 2;
	private final int modeThree = 3;

	public void onClick(final View view) {
		// save new alias
		if (view.getId() == R.id.button_save_alias) {
			try {
				String newName = aliasInput.getText().toString();
				if (currentUser == null) {
					currentUser = SolriniaApplication.getCurrentUser();
				}
				if (currentUser == null) {
					// profile not loaded yet; aliasHandler hides the message when the refresh answers
					MessagePopup.getInstance().showMessage(R.string.wait_please_message);
					ThreadPoolManager.getInstance().execute(new UserRefreshTask(aliasHandler));
					return;
				}
				// Saves only a non-empty alias that differs from the current one; otherwise the
				// tap does nothing.
				if (!AppUtils.isEmpty(newName) && !newName.equals(currentUser.getAlias())) {
					// start a task to update profile
					MessagePopup.getInstance().showMessage(R.string.wait_please_message);
					ThreadPoolManager.getInstance().execute(new SaveAliasTask(this));
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (view.getId() == R.id.button_back) {
			MessagePopup.getInstance().hide();
			// Back uses stack 3002 and does nothing when only one entry is left.
			if (PageStacks.getInstance().getFragmentCount(3002) > 1) {
				BaseFragment hide = PageStacks.getInstance().peekFragment(3002);
				BaseFragment show = PageStacks.getInstance().popFragment(3002);
				FragmentNavigator.getInstance().removeAndShowFragment(getActivity(), hide, show);
			}
		}
	}
	
	/**
	 * The buttons and input must be found first; onCreateView calls this after its findViewById
	 * calls.
	 */
	final void bindListeners() {
		saveButton.setOnClickListener(this);
		// cancelButton is the back button, and its clicks are handled by the back branch of
		// onClick.
		cancelButton.setOnClickListener(this);
		saveButton.setVisibility(Button.VISIBLE);
		cancelButton.setVisibility(Button.VISIBLE);
		currentUser = SolriniaApplication.getCurrentUser();
		if (currentUser != null) {
			// The field is filled in only when a user is known.
			aliasInput.setText(currentUser.getAlias());
		}
	}
	
	Button cancelButton = null;
	
	/*修改名字*/
	private Button saveButton = null;
	
	/*标题*/
	private TextView titleText = null;
	/*显示数据更新消息*/
	Handler aliasHandler = new AliasHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.change_alias_layout, container, false);
		}
		saveButton = (Button) rootView.findViewById(R.id.button_save_alias);
		cancelButton = (Button) rootView.findViewById(R.id.button_back);
		aliasInput = (EditText) rootView.findViewById(R.id.input_alias);
		titleText = (TextView) rootView.findViewById(R.id.title_text_view);
		titleText.setText(R.string.alias_title);
		if (currentUser == null) {
			// start a task to update profile
				UserRefreshTask profleTask = new UserRefreshTask(aliasHandler);
				ThreadPoolManager.getInstance().execute(profleTask);
		}

		bindListeners();
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
