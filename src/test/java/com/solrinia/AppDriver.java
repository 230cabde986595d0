package com.solrinia;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.solrinia.data.PageStacks;
import com.solrinia.data.UserConfig;
import com.solrinia.db.DatabaseManager;
import com.solrinia.engine.PaidAccounts;
import com.solrinia.ui.AuthorizeActivity;
import com.solrinia.ui.ViewPagerFragment;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * Drives the app as its user does, for the tests: from the start, through the app's own pages.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /** What a new install has: no stored token, the first-launch guide to come, no pages open. */
    public static void freshInstall() {
        DatabaseManager.getInstance().clearAll();
        UserConfig.getInstance().remove("firstlaunch");
        PageStacks.getInstance().clearFragments();
    }

    /** Runs the main looper, letting background threads work, until done holds (20 s at most). */
    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Lets background work run for a moment and the main looper catch up. */
    public static void pause(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    /** The texts of the activity's visible views, a line each. */
    public static String screen(Activity activity) {
        StringBuilder sb = new StringBuilder();
        Start.texts(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    public static Fragment page(Activity activity, int containerId) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(containerId);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        if (!v.performClick()) {
            throw new AssertionError("nothing took the click on " + activity.getResources().getResourceEntryName(id));
        }
    }

    /**
     * Signs up an account on the cloud (the call the sign-up page makes), marks it paid for and
     * returns its email.
     */
    public static String newAccount(String email, String password) throws YException {
        SolriniaApplication.getClient().createUser(email, password, "user", null, "user");
        return PaidAccounts.mark(email);
    }

    /** Fills the sign-in page and presses "Sign in"; returns when the page has its answer. */
    public static void submitSignIn(Activity authorize, String email, String password) {
        type(authorize, R.id.et_login_username, email);
        type(authorize, R.id.et_reg_passwd, password);
        click(authorize, R.id.btn_submit_login);
    }

    /**
     * Starts the app, signs in with a new account, skips the first-launch guide and returns the
     * main screen.
     */
    public static Activity signIn(String email, String password) throws YException {
        newAccount(email, password);
        Activity top = Start.launch();
        submitSignIn(top, email, password);
        AuthorizeActivity authorize = (AuthorizeActivity) top;
        waitFor(() -> page(authorize, R.id.content_panel) instanceof ViewPagerFragment);
        ((ViewPager) authorize.findViewById(R.id.guidePages)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        click(authorize, R.id.skip_backup);
        return Start.settle(top);
    }
}
