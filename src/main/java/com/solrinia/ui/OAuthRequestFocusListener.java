/*
 * Click listener that moves focus to the fragment's root view, taking it away from whichever field
 * held it.
 */
package com.solrinia.ui;

import android.view.View;

final class OAuthRequestFocusListener implements View.OnClickListener {
    final OAuthSuccessedFragment fragment;

    OAuthRequestFocusListener(OAuthSuccessedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.rootView.requestFocus();   
    }
}
