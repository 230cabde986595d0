/*
 * Requests focus for the sign-up fragment's root view whenever the view this listener is attached
 * to is clicked.
 */
package com.solrinia.ui;

import android.view.View;

final class SignupFocusClickListener implements View.OnClickListener {
    final SignupFragment fragment;

    SignupFocusClickListener(SignupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.rootView.requestFocus();
    }
}
