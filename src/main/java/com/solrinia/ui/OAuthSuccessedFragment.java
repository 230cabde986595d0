/*
 * Shows a sign-up form reached after third-party authorization, with username, email and password
 * fields that each have a clear button, plus an agreement toggle. Submit checks name, email,
 * password and agreement in that order, then runs SignUpTask on the thread pool with resultHandler
 * and shows a loading popup. Focus changes show or hide the clear buttons and toast invalid input.
 * Back returns to the page index in step and clears the OAuth data in UserConfig. The host
 * activity must be an AuthorizeActivity.
 */
package com.solrinia.ui;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.solrinia.R;
import com.solrinia.data.UserConfig;
import com.solrinia.filemenu.BroadcastHelper;
import com.solrinia.filemenu.FragmentNavigator;
import com.solrinia.task.SignUpTask;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.ToastUtils;
import com.solrinia.view.MessagePopup;

public class OAuthSuccessedFragment extends BaseFragment implements OnClickListener, OnFocusChangeListener {
	View rootView = null;
	private EditText userNameEdit = null;
	private EditText emailEdit = null;
	private EditText passwordEdit = null;
	private Button submitButton = null;
	private Button clearUserNameButton = null;
	private Button clearEmailButton = null;
	private Button clearPasswordButton = null;
	private Drawable normalBackground = null;
	private ImageView agreeImage = null;
	/**
	 * Set back to true on every view creation, so the agreement starts checked.
	 */
	private boolean agreed = false;
	private String userName = null;
	private String email = null;
	private String password = null;
	private AuthorizeActivity authActivity = null;
	/**
	 * Created once and kept across view recreations. SignUpTask reports its result to it.
	 */
	private Handler resultHandler = null;
	/**
	 * One watcher instance is shared by all three edit fields.
	 */
	private TextWatcher textWatcher = new OAuthClearButtonWatcher(this);
	private Drawable focusedBackground;
	/**
	 * 返回时显示的注册页面索引
	 */
	private int step = 0;

	/**
	 * 根据相应文本输入框获取对应的功能按钮
	 * 
	 * @param editText
	 * @return 对应的功能按钮
	 */
	Button buttonForEdit(EditText editText) {
		// Returns null for any EditText other than the three fields.
		Button button = null;
		if (editText.equals(userNameEdit)) {
			button = clearUserNameButton;
		} else if (editText.equals(emailEdit)) {
			button = clearEmailButton;
		} else if (editText.equals(passwordEdit)) {
			button = clearPasswordButton;
		}

		return button;
	}

	/**
	 * 导行到指定的页面
	 * 
	 * @param page
	 *            页面索引
	 */
	private void navigateTo(int page) {
		// Throws ClassCastException if the host is not an AuthorizeActivity.
		AuthorizeActivity activity = (AuthorizeActivity) getActivity();
		activity.showPage(page);
	}

	/**
	 * After the sign-up and sign-in, goes on as sign-in does: the first-launch guide on a first
	 * launch, otherwise the main screen.
	 */
	final void startMainActivity() {
		// A missing "firstlaunch" key counts as a first launch and shows page 7.
		if (UserConfig.getInstance().getBoolean("firstlaunch", true)) {
			navigateTo(7);
		} else {
			BroadcastHelper.sendBroadcast("begintobackup");
			FragmentNavigator.getInstance().startActivityMaybeFinish(getActivity(),
					SlidingMenuContentActivity.class, true, null);
		}
	}

	/**
	 * 根据功能按钮获得对应的的文本编辑框
	 * 
	 * @param button
	 * @return 对应的文本框，如果传入按钮不对应任何编辑框，则返回null
	 */
	private EditText editForButton(View button) {
		// Returns null for views that are not a Button.
		EditText editText = null;
		if (button instanceof Button) {
			if (button.equals(clearUserNameButton)) {
				editText = userNameEdit;
			} else if (button.equals(clearEmailButton)) {
				editText = emailEdit;
			} else if (button.equals(clearPasswordButton)) {
				editText = passwordEdit;
			}

		}
		return editText;
	}

	/**
	 * The value is used only by onBackPressed, so it should be set before the user can go back.
	 */
	public final void setStep(int subStep) {
		step = subStep;
	}

	@Override
	public final boolean onBackPressed() {
		navigateTo(step);
		UserConfig.getInstance().clearOauth();
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v.equals(submitButton)) {
			// Name and email are trimmed, but the password is taken as typed, so its spaces count.
			userName = userNameEdit.getText().toString().trim();
			email = emailEdit.getText().toString().trim();
			password = passwordEdit.getText().toString();
			AppUtils.hideSoftInput(this.getActivity(), passwordEdit);

			// Only the first failing check shows a toast. For example, a valid name with a bad
			// email shows just the email message.
			if (!AppUtils.isValidName(userName)) {
				ToastUtils.showToast(R.string.signup_user_name_not_valid);
				return;
			}
			if (!AppUtils.isValidEmail(email)) {
				ToastUtils.showToast(R.string.signup_email_not_valid);
				return;
			}
			if (!AppUtils.isValidPassword(password)) {
				ToastUtils.showToast(R.string.signup_password_not_valid);
				return;
			}
			if (agreed == false) {
				ToastUtils.showToast(R.string.valid_agreement);
				return;
			}

			JSONObject params = new JSONObject();
			params.put("username", userName);
			params.put("email", email);
			params.put("password", password);
			// Runs off the UI thread and delivers its outcome to resultHandler.
			SignUpTask task = new SignUpTask(resultHandler, params);
			ThreadPoolManager.getInstance().execute(task);
			MessagePopup.getInstance().showMessage(R.string.loading);

		} else if (v.equals(clearUserNameButton)) {

			// Not null here, because v has just matched a clear button.
			editForButton(v).requestFocus();
			userNameEdit.setText("");
		} else if (v.equals(clearEmailButton)) {

			editForButton(v).requestFocus();
			emailEdit.setText("");
		} else if (v.equals(clearPasswordButton)) {

			editForButton(v).requestFocus();
			passwordEdit.setText("");
		} else if (v.equals(agreeImage)) {
			// Flips the agreement flag and icon, and moves focus to the image.
			if (agreed) {
				agreeImage.setBackgroundResource(R.drawable.ic_cancel_agree);
				this.agreed = false;
				agreeImage.requestFocus();
			} else {
				agreeImage.setBackgroundResource(R.drawable.ic_agree);
				this.agreed = true;
				agreeImage.requestFocus();
			}

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle paramBundle) {
		if (authActivity == null) {
			authActivity = (AuthorizeActivity) getActivity();
		}
		// A new view is inflated every time, and the fields are nulled so the lookups below always
		// read from the new view.
		rootView = inflater.inflate(R.layout.fragment_oauth_success, parent, false);
		userNameEdit = emailEdit = passwordEdit = null;
		submitButton = clearUserNameButton = clearEmailButton = clearPasswordButton = null;
		agreeImage = null;
		if (null == userNameEdit) {
			userNameEdit = (EditText) rootView.findViewById(R.id.oauth_success_username);
		}
		if (null == emailEdit) {
			emailEdit = (EditText) rootView.findViewById(R.id.oauth_success_email);
		}
		if (null == passwordEdit) {
			passwordEdit = (EditText) rootView.findViewById(R.id.oauth_success_password);
		}
		if (null == submitButton) {
			submitButton = (Button) rootView.findViewById(R.id.common_commit_button);
		}

		if (null == clearUserNameButton) {
			clearUserNameButton = (Button) rootView.findViewById(R.id.oauth_success_username_clear);
		}
		if (null == clearEmailButton) {
			clearEmailButton = (Button) rootView.findViewById(R.id.oauth_success_email_clear);
		}
		if (null == clearPasswordButton) {
			clearPasswordButton = (Button) rootView.findViewById(R.id.oauth_success_password_clear);
		}
		if (agreeImage == null) {
			agreeImage = (ImageView) rootView.findViewById(R.id.oauth_success_agree);
		}
		agreeImage.setFocusable(true);
		agreeImage.setFocusableInTouchMode(true);
		submitButton.setOnClickListener(this);
		agreeImage.setOnClickListener(this);
		clearUserNameButton.setOnClickListener(this);
		clearEmailButton.setOnClickListener(this);
		clearPasswordButton.setOnClickListener(this);
		userNameEdit.addTextChangedListener(textWatcher);
		userNameEdit.setOnFocusChangeListener(this);
		emailEdit.addTextChangedListener(textWatcher);
		emailEdit.setOnFocusChangeListener(this);
		passwordEdit.addTextChangedListener(textWatcher);
		passwordEdit.setOnFocusChangeListener(this);

		agreeImage.setBackgroundResource(R.drawable.ic_agree);
		this.agreed = true;
		Resources resources = getResources();
		// The casts require both textbox drawables to be bitmaps.
		normalBackground = (BitmapDrawable) resources.getDrawable(R.drawable.ic_textbox_normal);
		focusedBackground = (BitmapDrawable) resources.getDrawable(R.drawable.ic_textbox_focused);
		rootView.setFocusable(true);
		rootView.setFocusableInTouchMode(true);
		rootView.setOnClickListener(new OAuthRequestFocusListener(this));
		// Kept from an earlier creation so that a pending sign-up result still finds it.
		if (resultHandler == null) {
			resultHandler = new OAuthMessageHandler(this);
		}
		return rootView;
	}

	@Override
	public void onFocusChange(View focusedView, boolean focused) {
		if (focusedView instanceof EditText) {
			EditText editText = (EditText) focusedView;
			String text = editText.getText().toString().trim();
			Button functionButton = buttonForEdit(editText);
			if (editText.equals(userNameEdit)) {
				boolean valid = AppUtils.isValidName(text);
				if (focused && text.length() > 0) {
					functionButton.setBackgroundDrawable(focusedBackground);
					functionButton.setClickable(true);
					functionButton.setVisibility(View.VISIBLE);
				} else if (!focused && text.length() > 0) {
					if (!valid) {
						ToastUtils.showToast(R.string.signup_user_name_not_valid);
					} else {
						functionButton.setClickable(false);
						functionButton.setBackgroundDrawable(normalBackground);
					}

				} else if (focused && text.length() <= 0) {
					functionButton.setBackgroundDrawable(focusedBackground);
					functionButton.setVisibility(View.GONE);
				}
			} else if (editText.equals(emailEdit)) {
				boolean valid = AppUtils.isValidEmail(text);
				if (focused && text.length() > 0) {
					functionButton.setBackgroundDrawable(focusedBackground);
					functionButton.setClickable(true);
					functionButton.setVisibility(View.VISIBLE);
				} else if (!focused && text.length() > 0) {
					if (!valid) {
						ToastUtils.showToast(R.string.signup_email_not_valid);
					} else {
						functionButton.setClickable(false);
						functionButton.setBackgroundDrawable(normalBackground);
					}

				} else if (focused && text.length() <= 0) {
					functionButton.setBackgroundDrawable(focusedBackground);
					functionButton.setVisibility(View.GONE);
				}
			} else if (editText.equals(passwordEdit)) {
				boolean valid = AppUtils.isValidPassword(text);
				if (focused && text.length() > 0) {
					functionButton.setBackgroundDrawable(focusedBackground);
					functionButton.setClickable(true);
					functionButton.setVisibility(View.VISIBLE);
				} else if (!focused && text.length() > 0) {
					if (!valid) {
						ToastUtils.showToast(R.string.signup_password_not_valid);
					} else {
						functionButton.setClickable(false);
						functionButton.setBackgroundDrawable(normalBackground);
					}

				} else if (focused && text.length() <= 0) {
					functionButton.setBackgroundDrawable(focusedBackground);
					functionButton.setVisibility(View.GONE);
				}
			}
		}
	}
}
