package com.solrinia.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One modal progress dialog at a time: show replaces the one that is up, dismiss closes it.
 */
public final class ProgressDialogHelper {
    private static ProgressDialog dialog;

    public static void show(Context context, int messageId) {
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(messageId));
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public static boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
