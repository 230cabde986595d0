/*
 * Requests focus for the sign-in fragment's root view whenever the view this listener is attached
 * to is clicked.
 */
package com.solrinia.ui;

import android.view.View;

final class SigninFocusClickListener implements View.OnClickListener {
    final SigninFragment fragment;

    SigninFocusClickListener(SigninFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.rootView.requestFocus();
    }
}
