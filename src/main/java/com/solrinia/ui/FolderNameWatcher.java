package com.solrinia.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button only while the folder name is not empty.
 */
final class FolderNameWatcher implements TextWatcher {

    final CreateFolder activity;

    FolderNameWatcher(CreateFolder activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
