/*
 * Passes every message, whatever its code or payload, to SetExpiredDateFragment.returnToLinkPage
 * for this handler's fragment.
 */
package com.solrinia.ui;

import android.os.Handler;
import android.os.Message;

/**
 * The Class SetExpiredDateHandler.
 */
final class SetExpiredDateHandler extends Handler {

    final SetExpiredDateFragment fragment;

    SetExpiredDateHandler(SetExpiredDateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        SetExpiredDateFragment.returnToLinkPage(fragment);
    }

}
