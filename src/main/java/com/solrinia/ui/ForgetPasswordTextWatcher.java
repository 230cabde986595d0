/*
 * Shows or hides the action button of the EditText that currently has focus on the forget-password
 * screen, depending on whether the changed text is empty. It looks up the field from the
 * activity's focused view, not from the text being edited, which lets one watcher instance serve
 * several fields.
 */
package com.solrinia.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

final class ForgetPasswordTextWatcher
    implements TextWatcher
{

    ForgetPasswordTextWatcher(ForgetPasswordFragment forgetpasswordfragment)
    {
        super();
        fragment = forgetpasswordfragment;
    }

    public final void afterTextChanged(Editable editable)
    {
    }

    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
    }

    public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        // Nothing happens when the fragment has no activity, when the focused view is not an
        // EditText, or when getActionButton finds no button for it.
        if(fragment.getActivity() != null)
        {
            View view = fragment.getActivity().getCurrentFocus();
            if(view instanceof EditText)
            {
                EditText edittext = (EditText)view;
                Button button = fragment.getActionButton(edittext);
                if(button != null)
                    if(charsequence.length() > 0)
                        button.setVisibility(View.VISIBLE);
                    else
                        button.setVisibility(View.GONE);
            }
        }
    }

    final ForgetPasswordFragment fragment;
}
