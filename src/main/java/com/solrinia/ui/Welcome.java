/*
 * Shows the welcome layout and, each time the screen starts, runs ShortcutTask with this activity.
 * createShortcut broadcasts a launcher request for a home-screen shortcut that reopens this
 * activity, labelled with the app name and with the "duplicate" extra false. onActivityResult
 * handles request 711: result 716 opens YHomePage, and the welcome screen finishes for any result
 * of that request.
 */
package com.solrinia.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.solrinia.R;
import com.solrinia.utils.FileLogger;

import java.util.Locale;

public class Welcome extends BaseActivity {

    final void createShortcut() {
        FileLogger.debug("Welcome", "createShortcut");
        Resources r = getResources();
        Configuration conf = r.getConfiguration();
        // Saves the current locale so the configuration can be put back once the label has been
        // read.
        Locale oldLocale = conf.locale;
        DisplayMetrics dm = r.getDisplayMetrics();
        // The shortcut label is always taken from the Simplified Chinese resources
        conf.locale = Locale.SIMPLIFIED_CHINESE;
        r.updateConfiguration(conf, dm);
        String appName = r.getString(R.string.solrinia);
        // Puts the saved locale back, so the app's other strings are not left in the label's
        // locale.
        conf.locale = oldLocale;
        r.updateConfiguration(conf, dm);
        conf.locale = oldLocale;
        r.updateConfiguration(conf, dm);
        // Launching the shortcut starts this activity class through a main, launcher-category
        // intent.
        Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcutIntent.setClassName(this, getClass().getName());
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, appName);
        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(
                getApplicationContext(), R.drawable.icon);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
        shortcut.putExtra("duplicate", false);
        sendBroadcast(shortcut);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 711) {
            // 716 is the result code PwdValidator sets on success.
            if (resultCode == 716) {
                Intent intent = new Intent(this, YHomePage.class);
                startActivity(intent);
            }
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FileLogger.debug("Welcome", "onCreate");
        setContentView(R.layout.welcome);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new task object is created on every onStart, so returning to the screen runs it again.
        new ShortcutTask(this).execute();
    }
}
