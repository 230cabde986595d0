/*
 * On click, asks the forget-password fragment's root view to take input focus.
 */
package com.solrinia.ui;

import android.view.View;

final class ForgetPasswordFocusListener
    implements android.view.View.OnClickListener
{

    ForgetPasswordFocusListener(ForgetPasswordFragment forgetpasswordfragment)
    {
        super();
        fragment = forgetpasswordfragment;
    }

    public final void onClick(View view)
    {
        fragment.rootView.requestFocus();
    }

    final ForgetPasswordFragment fragment;
}
