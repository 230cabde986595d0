/*
 * Watcher for the digit fields of a code entry. A single typed character moves focus to the next
 * field, except on digit4, where it runs checkCode instead. A lone space is cleared.
 */
package com.solrinia.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

final class PwdValidatorTextWatcher implements TextWatcher {
    final PwdValidatorFragment fragment;

    PwdValidatorTextWatcher(PwdValidatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {

        // The watcher acts on the focused view, so one instance can serve every digit field.
        View v = fragment.activity.getCurrentFocus();
        if (v instanceof EditText) {
            String text = s.toString();
            // Clearing the text calls this watcher again with empty text, which matches neither
            // branch and ends there.
            if (text == null || text.equals(" ")) {
                ((EditText)v).setText("");
            } else if (text.length() == 1) {
                if (v.equals(fragment.digit4)) {
                    fragment.checkCode();
                } else {
                    fragment.moveFocusToNext(v);
                }
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
    }

}
