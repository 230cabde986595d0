package com.solrinia.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * A typed character moves focus to the next box; the fourth box checks the code.
 */
final class PukTextWatcher implements TextWatcher {

    final PwdValidator activity;

    PukTextWatcher(PwdValidator activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            View current = activity.getCurrentFocus();
            if (current == activity.puk4Edit) {
                activity.checkPuk();
            } else if (current != null) {
                activity.focusRight(current);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
