/*
 * Registration page hosted by the same activity as the sign-in page. onCreateView looks up the
 * form, wires this fragment as click, focus and key listener with one shared text watcher, and
 * resets the terms checkbox to agreed. submitSignup runs from the submit button or Enter in the
 * password field. It validates name, email and password, requires agreement, and hands a JSON body
 * and the handler to a SignUpTask on the shared thread pool. proceedAfterSignup moves the host to
 * page 7, and focus changes set each clear button's icon and state as on the sign-in page.
 */
package com.solrinia.ui;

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
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solrinia.R;
import com.solrinia.task.SignUpTask;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.FileLogger;
import com.solrinia.utils.ToastUtils;
import com.solrinia.view.MessagePopup;

public class SignupFragment extends BaseFragment implements View.OnClickListener,
		View.OnFocusChangeListener, View.OnKeyListener, TextView.OnEditorActionListener {

	View rootView = null;

	private Button tabOneButton = null;
	private Button tabTwoButton = null;
	private Button tabThreeButton = null;

	private Button submitButton = null;

	private Button clearUsernameButton = null;
	private Button clearEmailButton = null;
	private Button clearPasswordButton = null;

	EditText usernameEdit = null;
	EditText emailEdit = null;
	EditText passwordEdit = null;

	Drawable clearIconDrawable = null;
	Drawable focusedIconDrawable = null;

	private String username = null;
	private String email = null;
	private String password = null;

	private IntentFilter intentFilter = null;
	/**
	 * Set to true by every onCreateView and flipped only by clicks on the checkbox.
	 */
	private boolean agreedToTerms = false;

	private TextView loginLink = null;
	private TextView termsLink = null;
	private ImageView agreeCheckbox = null;

	/**
	 * Returns the clear button for one of the three fields, or null for any other view.
	 */
	Button findClearButton(EditText edit) {
		Button button = null;

		if (edit.equals(usernameEdit)) {

			button = clearUsernameButton;

		} else if (edit.equals(emailEdit)) {

			button = clearEmailButton;

		} else if (edit.equals(passwordEdit)) {

			button = clearPasswordButton;
		}

		return button;
	}

	/**
	 * Set in onCreateView only while null, so a later creation keeps the first host; that cast
	 * requires the host to be an AuthorizeActivity.
	 */
	private AuthorizeActivity authActivity = null;

	/**
	 * Shared by all three fields.
	 */
	private TextWatcher textWatcher = new SignupTextWatcher(this);

	// 事件处理
	private Handler handler = new SignupHandler(this);

	/**
	 * The popup is shown before the checks, so each failure hides it before its toast. The
	 * keyboard is hidden first using the password field's window. Checks run name, email,
	 * password, then terms, stopping at the first failure; username and email are trimmed, and the
	 * password is sent as typed.
	 */
	private void submitSignup() {
		
		MessagePopup.getInstance().showMessage(R.string.registering);

		username = usernameEdit.getText().toString().trim();
		email = emailEdit.getText().toString().trim();
		password = passwordEdit.getText().toString();
		AppUtils.hideSoftInput(getActivity(), passwordEdit);
		if (!AppUtils.isValidName(username)) {
			MessagePopup.getInstance().hide();
			ToastUtils.showToast(R.string.message_invalid_username);
		} else if (!AppUtils.isValidEmail(email)) {
			MessagePopup.getInstance().hide();
			ToastUtils.showToast(R.string.message_invalid_email);
		} else if (!AppUtils.isValidPassword(password)) {
			MessagePopup.getInstance().hide();
			ToastUtils.showToast(R.string.message_invalid_password);
		} else {

			if (!agreedToTerms) {
				MessagePopup.getInstance().hide();
				ToastUtils.showToast(R.string.message_terms_not_agreed);

			} else {

				// Request body keys are username, email and password.
				JSONObject jsonData = new JSONObject();
				jsonData.put("username", username);
				jsonData.put("email", email);
				jsonData.put("password", password);

				SignUpTask task = new SignUpTask(
						handler, jsonData);
				ThreadPoolManager.getInstance().execute(task);

			}
		}
	}

	/**
	 * Inverse of findClearButton: returns null for any view that is not one of the three clear
	 * buttons.
	 */
	private EditText findInputForButton(View button) {

		EditText edit = null;

		if (button instanceof Button) {

			Button b = (Button) button;
			if (b.equals(clearUsernameButton)) {
				edit = usernameEdit;
			} else if (b.equals(clearEmailButton)) {
				edit = emailEdit;
			} else if (b.equals(clearPasswordButton)) {
				edit = passwordEdit;
			}

		}

		return edit;
	}

	/**
	 * Casts getActivity without a check, so it may only run while attached to an
	 * AuthorizeActivity; once detached the null activity throws NullPointerException.
	 */
	static void proceedAfterSignup(SignupFragment fragment) {
		((AuthorizeActivity) fragment.getActivity()).showPage(7);
	}

	@Override
	public void onClick(View v) {

		// Read on each click. Page numbers: tabs 0, 1 and 2, login link 5; each is skipped if the
		// host is not an AuthorizeActivity.
		FragmentActivity activity = getActivity();

		if (v.equals(tabOneButton)) {

			if (activity instanceof AuthorizeActivity) {
				AuthorizeActivity authActivity = (AuthorizeActivity) activity;
				authActivity.showPage(0);
			}

		} else if (v.equals(tabTwoButton)) {

			if (activity instanceof AuthorizeActivity) {
				AuthorizeActivity authActivity = (AuthorizeActivity) activity;
				authActivity.showPage(1);
			}

		} else if (v.equals(tabThreeButton)) {

			if (activity instanceof AuthorizeActivity) {
				AuthorizeActivity authActivity = (AuthorizeActivity) activity;
				authActivity.showPage(2);
			}

		} else if (v.equals(loginLink)) {

			if (activity instanceof AuthorizeActivity) {
				AuthorizeActivity authActivity = (AuthorizeActivity) activity;
				authActivity.showPage(5);
			}

		} else if (v.equals(submitButton)) {

			submitSignup();
		}

		else if (v.equals(clearUsernameButton)) {

			// Focus moves before clearing, so onFocusChange sees the old text and shows this
			// button clickable; setText then notifies the attached watcher of the empty field.
			EditText edit = findInputForButton(v);
			edit.requestFocus();
			usernameEdit.setText("");

		} else if (v.equals(clearEmailButton)) {

			EditText edit = findInputForButton(v);
			edit.requestFocus();
			emailEdit.setText("");
		} else if (v.equals(clearPasswordButton)) {

			EditText edit = findInputForButton(v);
			edit.requestFocus();
			passwordEdit.setText("");
		}

		else if (v.equals(agreeCheckbox)) {

			// Flips agreement and swaps the icon to match; submitSignup reads the flag.
			if (agreedToTerms) {

				agreeCheckbox
						.setBackgroundResource(R.drawable.unagreed_icon_selector);
				agreedToTerms = false;
				agreeCheckbox.requestFocus();

			} else {

				agreeCheckbox
						.setBackgroundResource(R.drawable.agreed_icon_selector);
				agreedToTerms = true;
				agreeCheckbox.requestFocus();
			}
		} else if (v.equals(termsLink)) {

			Uri uri = Uri.parse("https://cloudstore.example/agree");

			// startActivity throws ActivityNotFoundException if no installed app handles this view
			// intent.
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);

			getActivity().startActivity(intent);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (authActivity == null) {
			authActivity = (AuthorizeActivity) getActivity();
		}

		// View fields are looked up again for each inflated view, so listeners attach to the views
		// shown.
		rootView = inflater.inflate(R.layout.fragment_signup, container, false);
		// Cleared so every lookup below runs against the newly inflated view.
		tabOneButton = null;
		tabTwoButton = null;
		tabThreeButton = null;
		submitButton = null;
		clearUsernameButton = null;
		clearEmailButton = null;
		clearPasswordButton = null;
		usernameEdit = null;
		emailEdit = null;
		passwordEdit = null;
		termsLink = null;
		agreeCheckbox = null;
		loginLink = null;

		if (tabOneButton == null) {
			tabOneButton = (Button) rootView.findViewById(R.id.tab_btn_1);
		}
		if (tabTwoButton == null) {
			tabTwoButton = (Button) rootView.findViewById(R.id.tab_btn_2);
		}
		if (tabThreeButton == null) {
			tabThreeButton = (Button) rootView.findViewById(R.id.tab_btn_3);
		}

		if (submitButton == null) {
			submitButton = (Button) rootView.findViewById(R.id.signup_btn);
		}

		if (clearUsernameButton == null) {
			clearUsernameButton = (Button) rootView
					.findViewById(R.id.btn_clear_username);
		}

		if (clearEmailButton == null) {
			clearEmailButton = (Button) rootView
					.findViewById(R.id.btn_clear_email);
		}

		if (clearPasswordButton == null) {
			clearPasswordButton = (Button) rootView
					.findViewById(R.id.btn_clear_passwd);
		}

		if (usernameEdit == null) {
			usernameEdit = (EditText) rootView
					.findViewById(R.id.et_reg_username);
		}

		if (emailEdit == null) {
			emailEdit = (EditText) rootView.findViewById(R.id.et_reg_email);
		}

		if (passwordEdit == null) {
			passwordEdit = (EditText) rootView.findViewById(R.id.et_reg_passwd);
		}

		if (termsLink == null) {
			termsLink = (TextView) rootView.findViewById(R.id.terms_of_service);
		}

		if (agreeCheckbox == null) {
			agreeCheckbox = (ImageView) rootView.findViewById(R.id.agreed_icon);
		}

		if (loginLink == null) {
			loginLink = (TextView) rootView.findViewById(R.id.tv_back_consumer);
		}

		tabOneButton.setOnClickListener(this);
		tabTwoButton.setOnClickListener(this);
		tabThreeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		agreeCheckbox.setOnClickListener(this);
		// Agreement is checked on every creation, whatever it was toggled to before.
		agreeCheckbox.setBackgroundResource(R.drawable.agreed_icon_selector);
		agreedToTerms = true;

		loginLink.setOnClickListener(this);
		termsLink.setOnClickListener(this);

		clearUsernameButton.setOnClickListener(this);
		clearEmailButton.setOnClickListener(this);
		clearPasswordButton.setOnClickListener(this);

		usernameEdit.addTextChangedListener(textWatcher);
		usernameEdit.setOnFocusChangeListener(this);

		emailEdit.addTextChangedListener(textWatcher);
		emailEdit.setOnFocusChangeListener(this);

		passwordEdit.addTextChangedListener(textWatcher);
		passwordEdit.setOnFocusChangeListener(this);

		Resources resources = getResources();

		// The cast fails with ClassCastException if the resource is not a bitmap.
		clearIconDrawable = (BitmapDrawable) resources
				.getDrawable(R.drawable.button_clear_icon);
		focusedIconDrawable = (BitmapDrawable) resources
				.getDrawable(R.drawable.button_clear_icon_focused);

		// Lets the root view take focus in touch mode, so focus can leave the fields.
		rootView.setFocusable(true);
		rootView.setFocusableInTouchMode(true);

		// 设置EditText 的按键处理
		passwordEdit.setOnKeyListener(this);

		rootView.setOnClickListener(new SignupFocusClickListener(this));

		return rootView;
	}

	@Override
	public void onStop() {

		super.onStop();
	}

	/**
	 * No view here registers this listener; returning false keeps default editor handling.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		return false;
	}

	@Override
	public void onFocusChange(View view, boolean focused) {

		if (view instanceof EditText) {

			EditText edit = (EditText) view;

			// Trimmed, so only spaces count as empty.
			String enteredContent = edit.getText().toString().trim();

			Button clearButton = findClearButton(edit);

			// Username rules: on leaving with text, an invalid name toasts and leaves the button
			// as it was, while a valid one keeps it visible but unclickable with the plain icon.
			// On entering with text it becomes clickable and visible, and on entering empty it is
			// hidden; leaving an empty field changes nothing.
			if (edit.equals(usernameEdit)) {

				boolean isValidContent = AppUtils
						.isValidName(enteredContent);

				if (focused && enteredContent.length() > 0) {
					// enabled
					clearButton.setBackgroundDrawable(focusedIconDrawable);
					clearButton.setClickable(true);
					clearButton.setVisibility(View.VISIBLE);

				} else if (!focused && enteredContent.length() > 0) {

					if (!isValidContent) {

						ToastUtils
								.showToast(R.string.message_invalid_username);

					} else {

						// disabled
						clearButton.setClickable(false);

						clearButton.setBackgroundDrawable(clearIconDrawable);
					}

				} else if (focused && enteredContent.length() <= 0) {

					clearButton.setBackgroundDrawable(focusedIconDrawable);
					clearButton.setVisibility(View.GONE);
				}

			} else if (edit.equals(emailEdit)) {

				// Same rules as the username, checked with isValidEmail.
				boolean isValidContent = AppUtils.isValidEmail(enteredContent);

				if (focused && enteredContent.length() > 0) {
					// enabled
					clearButton.setBackgroundDrawable(focusedIconDrawable);
					clearButton.setClickable(true);
					clearButton.setVisibility(View.VISIBLE);

				} else if (!focused && enteredContent.length() > 0) {

					if (!isValidContent) {

						ToastUtils.showToast(R.string.message_invalid_email);
					} else {

						// disabled
						clearButton.setClickable(false);
						clearButton.setBackgroundDrawable(clearIconDrawable);
					}

				} else if (focused && enteredContent.length() <= 0) {

					clearButton.setBackgroundDrawable(focusedIconDrawable);
					clearButton.setVisibility(View.GONE);
				}

			} else if (edit.equals(passwordEdit)) {

				// Same rules again, checked with isValidPassword.
				boolean isValidContent = AppUtils
						.isValidPassword(enteredContent);

				if (focused && enteredContent.length() > 0) {

					// enabled
					clearButton.setBackgroundDrawable(focusedIconDrawable);
					clearButton.setClickable(true);
					clearButton.setVisibility(View.VISIBLE);

				} else if (!focused && enteredContent.length() > 0) {

					if (!isValidContent) {
						ToastUtils
								.showToast(R.string.message_invalid_password);
					} else {

						// disabled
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

		// Logged for every key event this listener receives, before any check.
		FileLogger.info("SignupFragment", "etRegPasswd.onKey-->");

		if (view.equals(passwordEdit)) {

			if (keyCode == KeyEvent.KEYCODE_ENTER) {

				// Only the ACTION_DOWN of Enter submits, so each press signs up once. Returning
				// false lets the field still handle the key.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {

					FileLogger.info("SignupFragment", "etRegPasswd.onKey");

					submitSignup();
				}
			}
		}
		return false;
	}
}
