package com.solrinia.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class WordCountWatcher implements TextWatcher {

    final SendWeibo activity;

    WordCountWatcher(SendWeibo activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.updateWordCount();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
