package com.solrinia.ui;

import android.content.Intent;
import android.os.AsyncTask;

import com.solrinia.data.UserConfig;
import com.solrinia.utils.AppUtils;

/**
 * Adds the home-screen shortcut the first time, then asks for the lock code when one is set
 * (request 711) or goes on to sign-in.
 */
final class ShortcutTask extends AsyncTask<Void, Void, Void> {

    final Welcome activity;

    ShortcutTask(Welcome activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (!UserConfig.getInstance().getBoolean("shortcut_created", false)) {
            activity.createShortcut();
            UserConfig.getInstance().putBoolean("shortcut_created", true);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (activity.isFinishing()) {
            return;
        }
        if (!AppUtils.isEmpty(UserConfig.getInstance().getString("KEY_FIELD_LOCK_CODE", null))) {
            Intent intent = new Intent(activity, PwdValidator.class);
            intent.putExtra("forwhat", "validate");
            activity.startActivityForResult(intent, 711);
        } else {
            activity.startActivity(new Intent(activity, YAuthorize.class));
            activity.finish();
        }
    }
}
