/*
 * Sign-in page hosted by an activity that switches pages through showPage. onCreateView looks up
 * the form views and wires this fragment to them as click, focus and key listener. It also adds
 * one shared text watcher and starts with the submit button disabled. Submitting, by the button or
 * by Enter in the device-name field, checks the three fields and passes a JSON body with the
 * handler to a LoginTask on the shared thread pool. proceedAfterSignin then picks the next page
 * from the stored first-launch flag, while focus changes set each clear button's icon,
 * clickability and visibility and toast on invalid input.
 */
package com.solrinia.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solrinia.R;
import com.solrinia.SyncableIterator;
import com.solrinia.SolriniaApplication;
import com.solrinia.data.UserConfig;
import com.solrinia.filemenu.BroadcastHelper;
import com.solrinia.filemenu.FragmentNavigator;
import com.solrinia.task.LoginTask;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.FileLogger;
import com.solrinia.utils.ToastUtils;
import com.solrinia.view.MessagePopup;

public class SigninFragment extends BaseFragment implements View.OnClickListener,
		View.OnFocusChangeListener, View.OnKeyListener, TextView.OnEditorActionListener {

	View rootView = null;

	private TextView resetPasswordLink = null;
	private TextView signupLink = null;

	EditText usernameEdit = null;
	EditText passwordEdit = null;
	EditText deviceNameEdit = null;

	private Button clearUsernameButton = null;
	private Button clearPasswordButton = null;
	private Button clearDeviceNameButton = null;
	private Button firstTabButton = null;
	private Button secondTabButton = null;
	private Button thirdTabButton = null;
	private Button submitButton = null;

	private String username = null;
	private String password = null;
	private String deviceName = null;

	private IntentFilter intentFilter = null;

	Drawable clearIconDrawable = null;
	Drawable focusedIconDrawable = null;

	private SyncableIterator syncIterator = null;

	/**
	 * Set in onAttach. Every page switch in onClick first checks that it is an AuthorizeActivity,
	 * while proceedAfterSignin's first-launch branch casts it directly.
	 */
	Activity hostActivity = null;

	/**
	 * Maps a text field to its clear button, the inverse of findInputForButton, and returns null
	 * for any other view; equals on views compares identity.
	 */
	Button findClearButton(EditText edit) {
		Button button = null;

		if (edit.equals(usernameEdit)) {

			button = clearUsernameButton;

		} else if (edit.equals(passwordEdit)) {

			button = clearPasswordButton;

		} else if (edit.equals(deviceNameEdit)) {

			button = clearDeviceNameButton;
		}

		return button;
	}

	/**
	 * One watcher instance is added to all three fields, so it cannot rely on which field it was
	 * given to.
	 */
	private TextWatcher textWatcher = new SigninTextWatcher(this);

	// 事件处理
	private Handler handler = new SigninHandler(this);

	/**
	 * Changes only clickability and focusability; the disabled background set in onCreateView is
	 * left as it is.
	 */
	void setSubmitEnabled(boolean enabled) {
		submitButton.setClickable(enabled);
		submitButton.setFocusable(enabled);
	}

	/**
	 * The loading popup is shown before validation, so each failing check hides it again before
	 * its toast; on success it stays up while the task runs. Checks run username, password, device
	 * name and stop at the first empty one; only the username is trimmed, so the password and
	 * device name are sent as typed.
	 */
	void submitLogin() {

		MessagePopup.getInstance().showMessage(R.string.loading);

		username = usernameEdit.getText().toString().trim();
		password = passwordEdit.getText().toString();
		deviceName = deviceNameEdit.getText().toString();

		if (AppUtils.isEmpty(username)) {

			MessagePopup.getInstance().hide();
			ToastUtils.showToast(R.string.message_invalid_username);

		} else if (AppUtils.isEmpty(password)) {

			MessagePopup.getInstance().hide();
			ToastUtils.showToast(R.string.message_invalid_password);

		} else if (AppUtils.isEmpty(deviceName)) {

			MessagePopup.getInstance().hide();
			ToastUtils.showToast(R.string.message_empty_devicename);

		} else {

			// Request body keys are username, password and device_name.
			JSONObject jsonData = new JSONObject();
			jsonData.put("username", username);
			jsonData.put("password", password);
			jsonData.put("device_name", deviceName);

			// The task gets the handler, which was created with a reference to this fragment.
			LoginTask loginTask = new LoginTask(handler, jsonData);

			ThreadPoolManager.getInstance().execute(loginTask);

		}
	}

	/**
	 * Returns the field that a clear button empties, or null when the view is not a Button or is
	 * not one of the three clear buttons.
	 */
	private EditText findInputForButton(View button) {

		EditText edit = null;

		if (button instanceof Button) {

			Button b = (Button) button;
			if (b.equals(clearUsernameButton)) {
				edit = usernameEdit;

			} else if (b.equals(clearPasswordButton)) {
				edit = passwordEdit;

			} else if (b.equals(clearDeviceNameButton)) {
				edit = deviceNameEdit;
			}

		}

		return edit;
	}

	// 根据是否首次启动决定后续页面
	static void proceedAfterSignin(SigninFragment fragment) {
		// Reads the firstlaunch flag, which defaults to true when unset. On first launch it shows
		// page 7 and hides the soft keyboard from each field's window; otherwise it broadcasts
		// begintobackup and starts SlidingMenuContentActivity. Any exception, such as a failed
		// cast or a null activity after detaching, is logged and swallowed, leaving the user on
		// this page.
		try {
			boolean firstLaunch = UserConfig.getInstance().getBoolean("firstlaunch", true);
			Log.i("SigninFragment", "firstLaunch-->" + firstLaunch);
			if (firstLaunch) {
				((AuthorizeActivity) fragment.hostActivity).showPage(7);
				// getActivity returns null once the fragment is detached, and the resulting
				// exception ends in the catch below.
				FragmentActivity activity = fragment.getActivity();
				SolriniaApplication.getAppContext();
				InputMethodManager inputManager = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden once per field, because each call only acts on the window
				// whose token it is given.
				inputManager.hideSoftInputFromWindow(fragment.usernameEdit.getWindowToken(), 0);
				inputManager.hideSoftInputFromWindow(fragment.passwordEdit.getWindowToken(), 0);
				inputManager.hideSoftInputFromWindow(fragment.deviceNameEdit.getWindowToken(), 0);
			} else {
				BroadcastHelper.sendBroadcast("begintobackup");
				FragmentNavigator.getInstance().startActivityMaybeFinish(fragment.hostActivity,
						SlidingMenuContentActivity.class, true, null);
			}
		} catch (Exception e) {
			FileLogger.error("SigninFragment", "firstLaunch.e-->" + e.toString());
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// After super.onAttach, getActivity returns the activity just attached, so this holds the
		// same host.
		hostActivity = getActivity();
	}

	// 监听
	@Override
	public void onClick(View v) {

		// Page numbers used here: tabs 0, 1 and 2, reset password 3, sign-up 6. Each is silently
		// skipped if the host is not an AuthorizeActivity.
		if (v.equals(firstTabButton)) {

			if (hostActivity instanceof AuthorizeActivity) {

				AuthorizeActivity authorize = (AuthorizeActivity) hostActivity;
				authorize.showPage(0);
			}

		} else if (v.equals(secondTabButton)) {

			if (hostActivity instanceof AuthorizeActivity) {

				AuthorizeActivity authorize = (AuthorizeActivity) hostActivity;
				authorize.showPage(1);
			}

		} else if (v.equals(thirdTabButton)) {

			if (hostActivity instanceof AuthorizeActivity) {

				AuthorizeActivity authorize = (AuthorizeActivity) hostActivity;
				authorize.showPage(2);
			}

		} else if (v.equals(submitButton)) {

			submitLogin();

		} else if (v.equals(resetPasswordLink)) {

			// The forgot-password page (3), whose link opens the reset page of the web site.
			if (hostActivity instanceof AuthorizeActivity) {
				((AuthorizeActivity) hostActivity).showPage(3);
			}

		} else if (v.equals(signupLink)) {

			if (hostActivity instanceof AuthorizeActivity) {
				AuthorizeActivity authorize = (AuthorizeActivity) hostActivity;
				
				authorize.showPage(6);
			}

		} else if (v.equals(clearUsernameButton)) {

			// Focus moves before the text is cleared, so onFocusChange still sees the old text and
			// shows this button clickable. Emptying a required field then disables submit.
			EditText edit = findInputForButton(v);
			edit.requestFocus();
			usernameEdit.setText("");

			setSubmitEnabled(false);

		} else if (v.equals(clearPasswordButton)) {

			EditText edit = findInputForButton(v);
			edit.requestFocus();
			passwordEdit.setText("");
			setSubmitEnabled(false);

		} else if (v.equals(clearDeviceNameButton)) {

			EditText edit = findInputForButton(v);
			edit.requestFocus();
			deviceNameEdit.setText("");

			setSubmitEnabled(false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Each view field is cleared first, so it is looked up again in the newly inflated view.
		rootView = inflater.inflate(R.layout.fragment_signin, container, false);

		firstTabButton = null;
		secondTabButton = null;
		thirdTabButton = null;
		submitButton = null;
		resetPasswordLink = null;
		signupLink = null;
		usernameEdit = null;
		clearUsernameButton = null;
		passwordEdit = null;
		clearPasswordButton = null;
		deviceNameEdit = null;
		clearDeviceNameButton = null;

		// These checks always pass because the fields were just set to null, so every lookup runs
		// against the new view.
		if (firstTabButton == null) {
			firstTabButton = (Button) rootView.findViewById(R.id.tab_btn_1);
		}
		if (secondTabButton == null) {
			secondTabButton = (Button) rootView.findViewById(R.id.tab_btn_2);
		}
		if (thirdTabButton == null) {
			thirdTabButton = (Button) rootView.findViewById(R.id.tab_btn_3);
		}
		if (submitButton == null) {
			submitButton = (Button) rootView.findViewById(R.id.btn_submit_login);
		}
		if (resetPasswordLink == null) {
			resetPasswordLink = (TextView) rootView.findViewById(R.id.reset_passwd);
		}
		if (signupLink == null) {
			signupLink = (TextView) rootView.findViewById(R.id.sign_up_link);
		}
		if (usernameEdit == null) {
			usernameEdit = (EditText) rootView.findViewById(R.id.et_login_username);
		}
		if (clearUsernameButton == null) {
			clearUsernameButton = (Button) rootView
					.findViewById(R.id.btn_clear_login_username);
		}
		if (passwordEdit == null) {
			passwordEdit = (EditText) rootView.findViewById(R.id.et_reg_passwd);
		}
		if (clearPasswordButton == null) {
			clearPasswordButton = (Button) rootView
					.findViewById(R.id.btn_clear_login_passwd);
		}
		if (deviceNameEdit == null) {
			deviceNameEdit = (EditText) rootView
					.findViewById(R.id.et_login_devicename);
		}
		if (clearDeviceNameButton == null) {
			clearDeviceNameButton = (Button) rootView
					.findViewById(R.id.btn_clear_devicename);
		}

		Resources resources = getResources();

		// The cast fails with ClassCastException if the resource is not a bitmap.
		clearIconDrawable = (BitmapDrawable) resources
				.getDrawable(R.drawable.button_clear_icon);
		focusedIconDrawable = (BitmapDrawable) resources
				.getDrawable(R.drawable.button_clear_icon_focused);

		// 监听

		firstTabButton.setOnClickListener(this);
		secondTabButton.setOnClickListener(this);
		thirdTabButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		resetPasswordLink.setOnClickListener(this);
		signupLink.setOnClickListener(this);

		clearUsernameButton.setOnClickListener(this);
		clearPasswordButton.setOnClickListener(this);
		clearDeviceNameButton.setOnClickListener(this);

		usernameEdit.setOnFocusChangeListener(this);
		usernameEdit.addTextChangedListener(textWatcher);

		passwordEdit.setOnFocusChangeListener(this);
		passwordEdit.addTextChangedListener(textWatcher);

		// The default name is a fixed prefix joined to the device model kept by the application
		// class. It is set before the watcher is added, so the watcher does not see this initial
		// text.
		deviceNameEdit.setText("我的" + SolriniaApplication.deviceModel);
		deviceNameEdit.setOnFocusChangeListener(this);
		deviceNameEdit.addTextChangedListener(textWatcher);
		deviceNameEdit.setOnKeyListener(this);

		// disable button
		clearDeviceNameButton.setClickable(false);
		clearDeviceNameButton.setBackgroundDrawable(clearIconDrawable);
		clearDeviceNameButton.setVisibility(View.VISIBLE);

		// Submit starts disabled; setSubmitEnabled later restores clickability but not this
		// background.
		submitButton.setBackgroundResource(R.drawable.button_register_disabled);
		submitButton.setClickable(false);
		submitButton.setFocusable(false);

		// Lets the root view take focus in touch mode, so focus can move off the text fields to
		// it.
		rootView.setFocusable(true);
		rootView.setFocusableInTouchMode(true);
		rootView.setOnClickListener(new SigninFocusClickListener(this));

		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * No view in this class registers this listener; returning false leaves any editor action to
	 * default handling.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		return false;
	}

	@Override
	public void onFocusChange(View view, boolean focused) {

		if (view instanceof EditText) {

			EditText edit = (EditText) view;

			// Trimmed here, so a field holding only spaces counts as empty.
			String enteredContent = edit.getText().toString().trim();

			Button clearButton = findClearButton(edit);

			// Username rules: on leaving with text, an invalid email toasts and leaves the button
			// unchanged, while a valid one keeps it visible but unclickable with the plain icon.
			// On entering with text it becomes clickable, focused and visible, and on entering
			// empty it is hidden. Leaving an empty field changes nothing.
			if (edit.equals(usernameEdit)) {

				boolean isValidContent = AppUtils.isValidEmail(enteredContent);

				if (!focused && enteredContent.length() > 0) {

					if (!isValidContent) {

						ToastUtils.showToast(R.string.message_invalid_email);

					} else {
						// disable button
						clearButton.setClickable(false);
						clearButton.setBackgroundDrawable(clearIconDrawable);
					}

				} else if (focused && enteredContent.length() > 0) {

					// enable button
					clearButton.setClickable(true);

					clearButton.setBackgroundDrawable(focusedIconDrawable);
					clearButton.setVisibility(View.VISIBLE);
				} else if (focused && enteredContent.length() <= 0) {

					clearButton.setBackgroundDrawable(focusedIconDrawable);
					clearButton.setVisibility(View.GONE);
				}

			} else if (edit.equals(passwordEdit)) {

				boolean isValidContent = AppUtils
						.isValidPassword(enteredContent);

				if (focused && enteredContent.length() > 0) {
					// enable button
					clearButton.setBackgroundDrawable(focusedIconDrawable);
					clearButton.setClickable(true);
					clearButton.setVisibility(View.VISIBLE);

				} else if (!focused && enteredContent.length() > 0) {

					if (!isValidContent) {
						ToastUtils
								.showToast(R.string.message_invalid_password);
					} else {

						// disable button
						clearButton.setClickable(false);

						clearButton.setBackgroundDrawable(clearIconDrawable);
					}

				} else if (focused && enteredContent.length() <= 0) {

					clearButton.setBackgroundDrawable(focusedIconDrawable);
					clearButton.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {

		// Only the ACTION_DOWN of Enter submits, so one press with its down and up events starts a
		// single login. Returning false lets the field still handle the key.
		if (view.equals(deviceNameEdit)) {

			if (keyCode == KeyEvent.KEYCODE_ENTER) {

				if (event.getAction() == KeyEvent.ACTION_DOWN) {

					submitLogin();
				}
			}
		}

		return false;
	}

}
