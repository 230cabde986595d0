/*
 * Text watcher that shows the clear button of the focused EditText while its text is non-empty and
 * hides it when the text becomes empty.
 */
package com.solrinia.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

final class OAuthClearButtonWatcher implements TextWatcher {
    final OAuthSuccessedFragment fragment;

    OAuthClearButtonWatcher(OAuthSuccessedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
        // getActivity returns null once the fragment is detached, and then nothing is done.
        if (fragment.getActivity() != null) {
            // The edited field is taken to be the currently focused view, which lets one watcher
            // instance serve several fields.
            View v = fragment.getActivity().getCurrentFocus();

            if (v instanceof EditText) {
                EditText editText = (EditText)v;
                Button clearBtn = fragment.buttonForEdit(editText);
                // buttonForEdit may return null for a field with no clear button, and such fields
                // are left alone.
                if (clearBtn != null) {
                    if (s.length() > 0) {
                        clearBtn.setVisibility(View.VISIBLE);
                    } else {
                        clearBtn.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
