/*
 * Reacts to the outcome of an unbind. On 10113 it hides the popup and starts AuthorizeActivity,
 * setting the remote-unbind flag first when the event type is EVT_DEVICE_UNBIND. On 10114 it hides
 * the popup and shows a "failed" toast.
 */
package com.solrinia.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.solrinia.R;
import com.solrinia.SyncEvent;
import com.solrinia.data.UserConfig;
import com.solrinia.filemenu.FragmentNavigator;
import com.solrinia.ui.AuthorizeActivity;
import com.solrinia.view.MessagePopup;

final class UnbindEventHandler extends Handler {
    private final Activity activity;
    private final int eventType;

    UnbindEventHandler(int i, Activity activity2) {
        this.eventType = i;
        this.activity = activity2;
    }

    @Override
    public final void handleMessage(Message message) {
        try {
            if (message.what == 10113) {
                if (this.eventType == SyncEvent.EVT_DEVICE_UNBIND) {
                    // AuthorizeRunnable reads and clears this flag, showing its dialog once.
                    UserConfig.getInstance().putBoolean("key_unbind_by_remote", true);
                }
                MessagePopup.getInstance().hide();
                FragmentNavigator.getInstance().startActivity(this.activity, AuthorizeActivity.class);
            } else if (message.what == 10114) {
                MessagePopup.getInstance().hide();
                ToastUtils.showToast(R.string.failed);
            }
        } catch (Exception e) {
            // Exceptions from the popup, navigation or toast are printed and not rethrown.
            e.printStackTrace();
        }
    }
}
