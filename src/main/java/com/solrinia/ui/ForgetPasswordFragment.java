/*
 * Lets the user ask for a password reset by email. The email field's clear button changes icon and
 * clickability as the field gains or loses focus, depending on whether the trimmed text is a valid
 * address. Submit checks the same trimmed text and, when it is valid, runs the link's click path,
 * which opens the reset page with an ACTION_VIEW intent.
 */
package com.solrinia.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solrinia.R;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.ToastUtils;

public class ForgetPasswordFragment extends BaseFragment implements
		OnClickListener, OnFocusChangeListener {

	View rootView = null;
	private Button submitButton = null;
	private Button clearButton = null;
	private EditText emailInput = null;
	private TextView linkView = null;
	private String email = null;
	private Drawable validDrawable = null;
	private Drawable defaultDrawable = null;
	private TextWatcher emailWatcher = new ForgetPasswordTextWatcher(this);

	/**
	 * Only the email field has an action button; for any other EditText this returns null.
	 */
	Button getActionButton(EditText input) {
		Button button = null;
		if (input.equals(emailInput))
			button = clearButton;
		return button;
	}

	public void onClick(View v) {
		getActivity();
		if (v.equals(submitButton)) {
			// The address is trimmed before checking. An invalid address only shows a tip; a valid
			// one opens the reset page, as the link does.
			email = emailInput.getText().toString().trim();
			// Submit reuses the link branch of onClick, so both paths open the same page.
			if (!AppUtils.isValidEmail(email))
				ToastUtils.showToast(R.string.name_tip_6);
			else
				onClick(linkView);
		} else if (v.equals(linkView)) {
			Uri uri = Uri.parse("http://3.cloudstore.example/resetpassword");
			// An ACTION_VIEW intent lets the system choose an app that can show the page.
			startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} else if (v.equals(clearButton)) {
			EditText input = null;
			if ((v instanceof Button) && ((Button) v).equals(clearButton)) {
				input = emailInput;
			}
			// Focus moves to the field before the text is cleared, so the field keeps focus once
			// it is empty.
			input.requestFocus();
			emailInput.setText("");
		}
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_forget_password,
				container, false);
		submitButton = (Button) rootView
				.findViewById(R.id.btn_forget_confirm_info);
		submitButton.setOnClickListener(this);
		linkView = (TextView) rootView.findViewById(R.id.link_forget_password);
		linkView.setOnClickListener(this);
		emailInput = (EditText) rootView
				.findViewById(R.id.text_forget_mail_input);
		emailInput.addTextChangedListener(emailWatcher);
		emailInput.setOnFocusChangeListener(this);
		clearButton = (Button) rootView
				.findViewById(R.id.btn_clear_forget_text);
		clearButton.setOnClickListener(this);
		Resources resources = getResources();
		// Both icons are loaded once per view creation: the check icon marks a valid address, and
		// the clear icon is the default.
		validDrawable = (BitmapDrawable) resources
				.getDrawable(R.drawable.ic_check);
		defaultDrawable = (BitmapDrawable) resources
				.getDrawable(R.drawable.ic_input_clear);
		// Lets the root view take focus in touch mode, so the email field can lose focus and run
		// the check in onFocusChange.
		rootView.setFocusable(true);
		rootView.setFocusableInTouchMode(true);
		rootView.setOnClickListener(new ForgetPasswordFocusListener(this));
		return rootView;
	}

	/**
	 * Works on the trimmed text. Focused with text shows a clickable clear icon, unfocused with
	 * text shows a tip if invalid or a fixed check icon if valid, and focused and empty hides the
	 * button. Unfocused and empty changes nothing; for example, leaving a field that holds only
	 * spaces does nothing.
	 */
	public void onFocusChange(View v, boolean hasFocus) {
		if ((v instanceof EditText)) {
			EditText edit = (EditText) v;
			String text = edit.getText().toString().trim();
			Button button = getActionButton(edit);
			boolean isValidEmail = false;
			if (edit.equals(emailInput)) {
				isValidEmail = AppUtils.isValidEmail(text);
				if ((hasFocus) && (text.length() > 0)) {
					button.setBackgroundDrawable(defaultDrawable);
					button.setClickable(true);
					button.setVisibility(View.VISIBLE);
				} else if ((!hasFocus) && (text.length() > 0)) {
					if (!isValidEmail) {
						ToastUtils.showToast(R.string.name_tip_6);
					} else {
						button.setClickable(false);
						button.setBackgroundDrawable(validDrawable);
					}
				} else if ((hasFocus) && (text.length() <= 0)) {
					button.setBackgroundDrawable(defaultDrawable);
					button.setVisibility(View.GONE);
				}
			}
		}
	}

}
