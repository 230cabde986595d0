/*
 * Shows the search box's clear button while the text is non-empty and hides it once the text
 * becomes empty. Only afterTextChanged reacts; the other two callbacks are empty.
 */
package com.solrinia.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class FileSearchTextWatcher
    implements TextWatcher
{

    FileSearchTextWatcher(FileSearchFragment filesearchfragment)
    {
        super();
        fragment = filesearchfragment;
    }

    public final void afterTextChanged(Editable editable)
    {
        int i = editable.length();
        // INVISIBLE keeps the button's space in the layout, so the search row does not shift when
        // the button reappears.
        if(i == 0)
            fragment.clearButton.setVisibility(View.INVISIBLE);
        else
        if(i > 0)
            fragment.clearButton.setVisibility(View.VISIBLE);
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    final FileSearchFragment fragment;
}
