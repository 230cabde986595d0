package com.solrinia;

import static com.solrinia.AppDriver.click;
import static com.solrinia.AppDriver.page;
import static com.solrinia.AppDriver.type;
import static com.solrinia.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.solrinia.data.PageStacks;
import com.solrinia.data.UserConfig;
import com.solrinia.engine.PaidAccounts;
import com.solrinia.engine.Server;
import com.solrinia.ui.AuthorizeActivity;
import com.solrinia.ui.BrowserFragment;
import com.solrinia.ui.ForgetPasswordFragment;
import com.solrinia.ui.OAuthSuccessedFragment;
import com.solrinia.ui.SigninFragment;
import com.solrinia.ui.SignupFragment;
import com.solrinia.ui.SlidingMenuContentActivity;
import com.solrinia.ui.TurnBackupPhotoOnFragment;
import com.solrinia.ui.ViewPagerFragment;
import com.solrinia.view.MessagePopup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The sign-in jobs, from the app's start on the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    /**
     * A new install in a new process: the JVM keeps the app's singletons between tests, so the
     * stored token, the first-launch flag and the page stacks of earlier tests are dropped here.
     */
    @Before
    public void freshInstall() {
        AppDriver.freshInstall();
    }

    @After
    public void reachableAgain() {
        Server.setReachable(true);
    }

    /** The app started again in a new process, with what the device keeps. */
    private static Activity restart() {
        PageStacks.getInstance().clearFragments();
        return Start.launch();
    }

    private static String unique(String name) {
        return name + System.nanoTime() + "@example.com";
    }

    private static void toastShows(int resId) {
        String text = SolriniaApplication.getAppContext().getString(resId);
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    private static AuthorizeActivity signInPage() {
        AuthorizeActivity a = (AuthorizeActivity) Start.launch();
        assertTrue(page(a, R.id.content_panel) instanceof SigninFragment);
        return a;
    }

    /** On the guide's last page, presses "back up" or "skip"; returns the main screen. */
    private static SlidingMenuContentActivity leaveGuide(AuthorizeActivity a, int button) {
        waitFor(() -> page(a, R.id.content_panel) instanceof ViewPagerFragment);
        ((ViewPager) a.findViewById(R.id.guidePages)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        click(a, button);
        assertFalse(UserConfig.getInstance().getBoolean("firstlaunch", true));
        return (SlidingMenuContentActivity) Start.settle(a);
    }

    @Test
    public void storedTokenSignsInAutomaticallyOnTheNextStart() throws Exception {
        String first = unique("auto");
        AppDriver.signIn(first, "pw1");
        assertTrue(restart() instanceof SlidingMenuContentActivity);
        assertEquals(first, SolriniaApplication.syncContext.getUser().getEmail());

        // The licence check stays in force for the stored token: an unpaid account lands on the
        // sign-in page. Signing in there with another account stores that account's token.
        PaidAccounts.expire(first);
        AuthorizeActivity a = (AuthorizeActivity) restart();
        waitFor(() -> page(a, R.id.content_panel) instanceof SigninFragment);
        String second = AppDriver.newAccount(unique("auto"), "pw2");
        AppDriver.submitSignIn(a, second, "pw2");
        waitFor(() -> Shadows.shadowOf(a).getNextStartedActivity() != null);

        assertTrue(restart() instanceof SlidingMenuContentActivity);
        assertEquals(second, SolriniaApplication.syncContext.getUser().getEmail());
    }

    @Test
    public void signInAnswersReachTheScreen() throws Exception {
        String email = AppDriver.newAccount(unique("answers"), "right");
        AuthorizeActivity a = signInPage();

        AppDriver.submitSignIn(a, "", "right");
        toastShows(R.string.message_invalid_username);

        AppDriver.submitSignIn(a, email, "wrong");
        toastShows(R.string.password_invalid);

        AppDriver.submitSignIn(a, unique("nobody"), "right");
        toastShows(R.string.user_not_found);

        Server.setReachable(false);
        AppDriver.submitSignIn(a, email, "right");
        toastShows(R.string.failed_connect);
        Server.setReachable(true);
    }

    /** Waits for the upgrade dialog with the sign-in's progress popup hidden; returns the dialog. */
    private static AlertDialog upgradeDialogShows() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !MessagePopup.getInstance().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void unpaidAccountGetsTheUpgradeDialogAndNoPopupStaysUp() throws Exception {
        String email = unique("unpaid");
        SolriniaApplication.getClient().createUser(email, "right", "user", null, "user");
        AuthorizeActivity a = signInPage();

        AppDriver.submitSignIn(a, email, "right");
        AlertDialog upgrade = upgradeDialogShows();
        upgrade.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(upgrade.isShowing());
        assertFalse(MessagePopup.getInstance().isShowing());
        assertTrue(page(a, R.id.content_panel) instanceof SigninFragment);

        AppDriver.submitSignIn(a, email, "right");
        upgradeDialogShows().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> page(a, R.id.content_panel) instanceof BrowserFragment);
    }

    @Test
    public void unpaidThirdPartySignInGetsTheUpgradeDialogAndNoPopupStaysUp() throws Exception {
        String email = AppDriver.newAccount(unique("qq"), "pw");
        SolriniaApplication.getClient().authenticate(email, "pw", null)
                .bindAccountObject(new Oauth("qq", "qq_uid", "qq_token"));
        PaidAccounts.expire(email);
        AuthorizeActivity a = signInPage();

        click(a, R.id.tab_btn_2);
        upgradeDialogShows().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(page(a, R.id.content_panel) instanceof SigninFragment);
    }

    @Test
    public void signUpSignsInAndTheGuidesBackUpOpensTheBackupPage() throws Exception {
        String taken = AppDriver.newAccount(unique("taken"), "pw");
        String email = PaidAccounts.mark(unique("new"));
        AuthorizeActivity a = signInPage();
        click(a, R.id.sign_up_link);
        waitFor(() -> page(a, R.id.content_panel) instanceof SignupFragment);

        type(a, R.id.et_reg_username, "newuser");
        type(a, R.id.et_reg_email, taken);
        type(a, R.id.et_reg_passwd, "secret1");
        click(a, R.id.signup_btn);
        toastShows(R.string.email_exists);

        type(a, R.id.et_reg_email, email);
        click(a, R.id.signup_btn);
        SlidingMenuContentActivity main = leaveGuide(a, R.id.backup_photo);
        assertTrue(SolriniaApplication.getClient().exists(email));
        assertEquals(email, SolriniaApplication.syncContext.getUser().getEmail());
        assertTrue(page(main, R.id.content_frame) instanceof TurnBackupPhotoOnFragment);
    }

    @Test
    public void forgotPasswordPageChecksTheEmailAndLinksToTheWebReset() {
        AuthorizeActivity a = signInPage();
        click(a, R.id.reset_passwd);
        waitFor(() -> page(a, R.id.content_panel) instanceof ForgetPasswordFragment);

        type(a, R.id.text_forget_mail_input, "not-an-email");
        click(a, R.id.btn_forget_confirm_info);
        toastShows(R.string.name_tip_6);

        click(a, R.id.link_forget_password);
        Intent web = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertTrue(web.getDataString().endsWith("/resetpassword"));

        // Send with a valid address opens that same page.
        type(a, R.id.text_forget_mail_input, "someone@example.com");
        click(a, R.id.btn_forget_confirm_info);
        assertTrue(web.filterEquals(Shadows.shadowOf(a).getNextStartedActivity()));
    }

    @Test
    public void oauthSignInRegistersBindsAndThenSignsInDirectly() throws Exception {
        AuthorizeActivity a = signInPage();
        click(a, R.id.tab_btn_3);
        waitFor(() -> page(a, R.id.content_panel) instanceof OAuthSuccessedFragment);

        String email = PaidAccounts.mark(unique("oauth"));
        type(a, R.id.oauth_success_username, "oauthuser");
        type(a, R.id.oauth_success_email, email);
        type(a, R.id.oauth_success_password, "secret1");
        click(a, R.id.common_commit_button);
        leaveGuide(a, R.id.skip_backup);

        Oauth douban = new Oauth("douban", "douban_uid", "douban_token");
        assertEquals(email, SolriniaApplication.getClient().authenticate(douban, null, null, null)
                .getUser().getEmail());
    }
}
