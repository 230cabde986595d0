/*
 * Updates the photo backup header on the main thread from status codes. It also refreshes the
 * photo list or asks the activity to open another page.
 */
package com.solrinia.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.solrinia.R;
import com.solrinia.listener.JsonResultListener;
import com.solrinia.utils.AppUtils;

/**
 * @ClassName: MyPhotosStatusHandler
 */
final class MyPhotosStatusHandler extends Handler {

    MyPhotosStatusHandler(final MyPhotosFragment fragment) {
        this.fragment = fragment;
    }

    private final MyPhotosFragment fragment;

    @Override
    public final void handleMessage(Message msg) {
        // 1, 2 and 4 show the progress view with a status text, 5 refreshes the list, 6 opens the
        // page that turns backup on again.
        if (msg.what == 1) {
            fragment.progressView.setVisibility(View.VISIBLE);
            // WIFI is the fallback text when the SSID cannot be read, since any exception from the
            // lookup is caught.
            String ssidString = "WIFI";
            try {
                ssidString = fragment.wifiManager.getConnectionInfo().getSSID();
            } catch (Exception e) {
                e.printStackTrace();
            }
            fragment.headerText.setText(AppUtils.getFormattedString(R.string.backup_wifi_not_started, ssidString));
        } else if (msg.what == 2) {
            fragment.progressView.setVisibility(View.VISIBLE);
            // With allowBackup false, this status shows the not-started text instead.
            if (fragment.allowBackup) {
                fragment.headerText.setText(AppUtils.getResString(R.string.backup_started));
            } else {
                fragment.headerText.setText(AppUtils.getResString(R.string.backup_not_started));
            }
        } else if (msg.what == 4) {
            fragment.progressView.setVisibility(View.VISIBLE);
            // The battery text is formatted with 15 as its argument.
            fragment.headerText.setText(AppUtils.getFormattedString(R.string.backup_battery_not_started,
                    15));
        } else if (msg.what == 5) {
            fragment.refreshPhotoList();
        } else if (msg.what == 6) {
            // Result 637 is sent only when the activity implements JsonResultListener; otherwise
            // message 6 does nothing.
            if (fragment.getActivity() instanceof JsonResultListener) {
                ((JsonResultListener) fragment.getActivity()).onJsonResult(637, null);
            }
        }
    }
}
