package com.solrinia.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Shows the focused field's clear button while it holds non-blank text.
 */
final class sliderTextWatcher implements TextWatcher {

    final YAuthorize activity;

    sliderTextWatcher(YAuthorize activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        View focus = activity.getCurrentFocus();
        if (focus instanceof EditText) {
            Button button = YAuthorize.clearButtonFor(activity, (EditText) focus);
            if (button != null) {
                button.setVisibility(s.toString().trim().length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }
}
