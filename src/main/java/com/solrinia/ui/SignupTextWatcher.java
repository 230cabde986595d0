/*
 * Updates each sign-up field's clear button as the user types, using the focused view to tell
 * which field changed. Username, email and password are checked with isValidName, isValidEmail and
 * isValidPassword; no submit button is changed here.
 */
package com.solrinia.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solrinia.utils.AppUtils;
import com.solrinia.utils.FileLogger;

/**
 * A TextWatcher that monitors the values of the text edits and enables / disble
 * the clear button depending on whether there are any values.
 *
 */
final class SignupTextWatcher implements TextWatcher {

    final SignupFragment fragment;

    SignupTextWatcher(SignupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // intentionally left blank
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        // intentionally left blank
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int len = s.length();
        // retrieve the appropriate clear button for the edit control
        // that triggered the event
        if (fragment.getActivity() != null) {
            // Without an activity, or when focus is not on an EditText, the change is ignored.
            View view = fragment.getActivity().getCurrentFocus();
            if (view instanceof EditText) {
                EditText e = (EditText) view;
                // The button comes from the fragment's lookup for the focused field.
                Button b = fragment.findClearButton(e);
                String str = s.toString();

                if (e.equals(fragment.usernameEdit)) {
                    // Every change to the username logs its full current text.
                    FileLogger.info("SignupFragment", "textWatcher-->" + s);
                    boolean flag = AppUtils.isValidName(str);
                    // Each field has three states. Empty hides the button. Non-empty and valid
                    // shows the clear icon on a non-clickable button. Non-empty and invalid shows
                    // the focused icon on a clickable button.
                    if (str.length() > 0) {
                        if (flag) {
                            // Example: typing a name that isValidName accepts turns the button
                            // into a non-clickable clear icon. One more character that it rejects
                            // switches the button back to the clickable focused icon.
                            b.setClickable(false);
                            b.setBackgroundDrawable(fragment.clearIconDrawable);
                            b.setVisibility(View.VISIBLE);
                        } else {
                            b.setBackgroundDrawable(fragment.focusedIconDrawable);
                            b.setClickable(true);
                            b.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // The empty case leaves clickability as it was, since the button is hidden
                        // anyway.
                        b.setBackgroundDrawable(fragment.focusedIconDrawable);
                        b.setVisibility(View.GONE);
                    }

                } else if (e.equals(fragment.emailEdit)) {
                    // The same three states apply, judged by isValidEmail.
                    boolean flag = AppUtils.isValidEmail(str);
                    if (str.length() > 0) {
                        if (flag) {
                            b.setClickable(false);
                            b.setBackgroundDrawable(fragment.clearIconDrawable);
                            b.setVisibility(View.VISIBLE);
                        } else {
                            b.setBackgroundDrawable(fragment.focusedIconDrawable);
                            b.setClickable(true);
                            b.setVisibility(View.VISIBLE);
                        }
                    } else {
                        b.setBackgroundDrawable(fragment.focusedIconDrawable);
                        b.setVisibility(View.GONE);
                    }

                } else if (e.equals(fragment.passwordEdit)) {
                    // The same three states apply, judged by isValidPassword.
                    boolean flag = AppUtils.isValidPassword(str);
                    if (str.length() > 0) {
                        if (flag) {
                            b.setClickable(false);
                            b.setBackgroundDrawable(fragment.clearIconDrawable);
                            b.setVisibility(View.VISIBLE);
                        } else {
                            b.setBackgroundDrawable(fragment.focusedIconDrawable);
                            b.setClickable(true);
                            b.setVisibility(View.VISIBLE);
                        }
                    } else {
                        b.setBackgroundDrawable(fragment.focusedIconDrawable);
                        b.setVisibility(View.GONE);
                    }
                }

            }
        }
    }
}
