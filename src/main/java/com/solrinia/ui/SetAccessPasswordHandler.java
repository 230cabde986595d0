/*
 * Handler through which the access password fragment is sent back to the link screen once any
 * message arrives.
 */
package com.solrinia.ui;

import android.os.Handler;
import android.os.Message;

final class SetAccessPasswordHandler extends Handler {
     final SetAccessPasswordFragment fragment;

    SetAccessPasswordHandler(SetAccessPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {

        // Every message, whatever its code, goes to returnToLink.
        SetAccessPasswordFragment.returnToLink(fragment);
    }
}
