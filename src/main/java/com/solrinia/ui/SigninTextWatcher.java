/*
 * Updates the sign-in form as the user types. Each field's clear button changes icon, clickability
 * and visibility. This watcher enables submit only when the username passes isValidEmail and the
 * password passes isValidPassword. The watcher is not told which field fired, so it takes the
 * activity's focused view and asks the fragment for that field's button. Editing the device name
 * only toggles its clear button.
 */
package com.solrinia.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solrinia.utils.AppUtils;

/**
 * A TextWatcher that monitors the values of the text edits and takes the
 * appropriate actions.
 *
 */
final class SigninTextWatcher implements TextWatcher {

    final SigninFragment fragment;

    SigninTextWatcher(SigninFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        // intentionally left blank
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    	
        // retrieve the appropriate clear button for the edit control
        // that triggered the event
        if (fragment.getActivity() != null) {
            // Once the fragment has no activity, nothing is updated; a focused view that is not an
            // EditText is ignored as well.
            View view = fragment.getActivity().getCurrentFocus();
            if (view instanceof EditText) {
                EditText e = (EditText) view;
                Button b = fragment.findClearButton(e);
                String str = s.toString();
                // For username and password, a valid value shows the clear icon on a non-clickable
                // button and enables submit if the other field is also valid. An invalid value
                // shows the focused icon on a
                // clickable button and disables submit.
                if (e.equals(fragment.usernameEdit)) {
                    // Example: with a valid password already entered, typing the last character of
                    // a well-formed address shows the clear icon and turns submit on. Deleting
                    // back to a malformed address switches to the focused icon and turns submit
                    // off.
                    boolean flag = AppUtils.isValidEmail(str);
                    if (str.length() > 0) {
                        if (flag) {
                            b.setClickable(false);
                            b.setBackgroundDrawable(fragment.clearIconDrawable);
                            b.setVisibility(View.VISIBLE);
                            // The password is re-checked from its own field, because only the
                            // username's text arrives in s.
                            fragment.setSubmitEnabled(AppUtils.isValidPassword(
                                    fragment.passwordEdit.getText().toString()));
                        } else {
                            b.setBackgroundDrawable(fragment.focusedIconDrawable);
                            b.setClickable(true);
                            b.setVisibility(View.VISIBLE);
                            fragment.setSubmitEnabled(false);
                        }
                    } else {
                        // Emptying the field hides its button but leaves submit and the button's
                        // clickability as they were.
                        b.setBackgroundDrawable(fragment.focusedIconDrawable);
                        b.setVisibility(View.GONE);
                    }

                } else if (e.equals(fragment.passwordEdit)) {
                    boolean flag = AppUtils.isValidPassword(str);
                    if (str.length() > 0) {
                        if (flag) {
                            b.setClickable(false);
                            b.setBackgroundDrawable(fragment.clearIconDrawable);
                            b.setVisibility(View.VISIBLE);
                            // This mirrors the username branch, and the username is re-read from
                            // its own field.
                            fragment.setSubmitEnabled(AppUtils.isValidEmail(
                                    fragment.usernameEdit.getText().toString()));
                        } else {
                            b.setBackgroundDrawable(fragment.focusedIconDrawable);
                            b.setClickable(true);
                            b.setVisibility(View.VISIBLE);
                            fragment.setSubmitEnabled(false);
                        }
                    } else {
                        b.setBackgroundDrawable(fragment.focusedIconDrawable);
                        b.setVisibility(View.GONE);
                    }
                } else if (e.equals(fragment.deviceNameEdit)) {
                    // The device name has no validation: any non-empty text shows the clear icon,
                    // and submit is never touched.
                    if (str.length() > 0) {
                        b.setClickable(false);
                        b.setBackgroundDrawable(fragment.clearIconDrawable);
                        b.setVisibility(View.VISIBLE);
                    } else {
                        b.setBackgroundDrawable(fragment.focusedIconDrawable);
                        b.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

}
