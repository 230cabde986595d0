package com.solrinia;

import static com.solrinia.AppDriver.click;
import static com.solrinia.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.solrinia.data.PageStacks;
import com.solrinia.data.UserConfig;
import com.solrinia.db.DatabaseManager;
import com.solrinia.filemenu.LocaleManager;
import com.solrinia.ui.AboutAppFragment;
import com.solrinia.ui.AccountActivity;
import com.solrinia.ui.AuthorizeActivity;
import com.solrinia.ui.BaseFragment;
import com.solrinia.ui.BasicInfoFragment;
import com.solrinia.ui.BrowserFragment;
import com.solrinia.ui.InterfaceLanguageFragment;
import com.solrinia.ui.PopUpActivity;
import com.solrinia.ui.PwdSetupFragment;
import com.solrinia.ui.PwdValidatorFragment;
import com.solrinia.ui.SNSFragment;
import com.solrinia.ui.ScreenSaverActivity;
import com.solrinia.ui.SettingsActivity;
import com.solrinia.ui.SettingsFragment;
import com.solrinia.ui.SigninFragment;
import com.solrinia.ui.SlidingMenuContentActivity;
import com.solrinia.ui.SpaceUsageFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;

/** Account, settings and lock-code jobs, from the app's start on the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AccountJobsTest.FocusedViewShadowActivity.class)
public class AccountJobsTest {

    /**
     * A new install in a new process: the JVM keeps the app's singletons between tests (and test
     * classes), so the stored token, first-launch flag, page stacks, lock code and language go.
     */
    @Before
    @After
    public void freshInstall() throws Exception {
        DatabaseManager.getInstance().clearAll();
        PageStacks.getInstance().clearFragments();
        for (String key : new String[] {"firstlaunch", "KEY_FIELD_LOCK_CODE", "key_locale_lang", "key_locale_contry"}) {
            UserConfig.getInstance().remove(key);
        }
        Field locale = LocaleManager.class.getDeclaredField("instance");
        locale.setAccessible(true);
        locale.set(null, null);
    }

    private static String email(String what) {
        return "acc-" + what + "-" + System.nanoTime() + "@example.com";
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Presses a button of the main screen's menu and returns the screen it starts. */
    private static Activity open(Activity main, int menuButton) {
        click(main, menuButton);
        return Start.settle(main);
    }

    /** Taps an item of the host's first page and returns the page it opens. */
    private static BaseFragment openPage(Activity host, int item, int stack) {
        BaseFragment below = PageStacks.getInstance().peekFragment(stack);
        click(host, item);
        waitFor(() -> PageStacks.getInstance().peekFragment(stack) != below
                && PageStacks.getInstance().peekFragment(stack).isVisible());
        return PageStacks.getInstance().peekFragment(stack);
    }

    private static void tap(Fragment page, int id) {
        assertTrue(page.getView().findViewById(id).performClick());
        ShadowLooper.idleMainLooper();
    }

    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    private static boolean shown(Fragment page, int id) {
        return page.getView().findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static AlertDialog dialog(int title) {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        assertEquals(str(title), shadowOf(d).getTitle().toString());
        return d;
    }

    /** Presses the button of the shown dialog that carries this label. */
    private static void press(int title, int label) {
        AlertDialog d = dialog(title);
        for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            if (d.getButton(which) != null && str(label).equals(d.getButton(which).getText().toString())) {
                assertTrue(d.getButton(which).performClick());
                return;
            }
        }
        throw new AssertionError("no button " + str(label));
    }

    /**
     * Robolectric's Activity.getCurrentFocus returns only what a test sets; on a device it is the
     * window's focused view, which the code pages rely on.
     */
    @Implements(Activity.class)
    public static class FocusedViewShadowActivity extends ShadowActivity {
        @Implementation
        @Override
        protected View getCurrentFocus() {
            return realActivity.getWindow().getDecorView().findFocus();
        }
    }

    /** Types a code digit by digit, as the keyboard does, into whichever field has the focus. */
    private static void enterCode(Activity host, String code) {
        for (char c : code.toCharArray()) {
            ((EditText) host.getCurrentFocus()).setText(String.valueOf(c));
            ShadowLooper.idleMainLooper();
        }
    }

    private static String lockCode() {
        return UserConfig.getInstance().getString("KEY_FIELD_LOCK_CODE", null);
    }

    // ---- account ----

    @Test
    public void nicknameEditShowsOnBasicInfoAndReachesServer() throws Exception {
        Activity account = open(AppDriver.signIn(email("alias"), "secret1"), R.id.navigation_menu_bottom_item2);
        assertTrue(account instanceof AccountActivity);
        BaseFragment info = openPage(account, R.id.settings_item_3, 3002);
        assertTrue(info instanceof BasicInfoFragment);
        tap(info, R.id.alias_layout);
        waitFor(() -> PageStacks.getInstance().peekFragment(3002).isVisible() && !info.isVisible());
        Fragment alias = PageStacks.getInstance().peekFragment(3002);
        ((EditText) alias.getView().findViewById(R.id.input_alias)).setText("Neo");
        tap(alias, R.id.button_save_alias);
        waitFor(() -> info.isVisible() && "Neo".equals(text(info, R.id.alias_value)));
        assertEquals(info, PageStacks.getInstance().peekFragment(3002));
        assertEquals("Neo", SolriniaApplication.syncContext.getUser().getAlias());
    }

    @Test
    public void spaceUsageShowsTheQuotaAndClearCacheEmptiesTheCaches() throws Exception {
        Activity main = AppDriver.signIn(email("space"), "secret1");
        File[] cached = {new File(SolriniaApplication.cacheDir, "c.bin"), new File(SolriniaApplication.thumbnailDir, "t.jpg"),
                new File(SolriniaApplication.previewDir, "p.jpg"), new File(SolriniaApplication.tempDir, "x.tmp")};
        for (File f : cached) {
            f.getParentFile().mkdirs();
            new FileOutputStream(f).close();
        }
        Activity account = open(main, R.id.navigation_menu_bottom_item2);
        BaseFragment usage = openPage(account, R.id.settings_item_5, 3002);
        assertTrue(usage instanceof SpaceUsageFragment);
        long quota = SolriniaApplication.userQuota.getSpace();
        assertTrue(text(usage, R.id.text_used_space).endsWith("/10GB"));
        // The menu's space bar reads this as the account's quota, not the device's storage.
        assertEquals(quota, UserConfig.getInstance().getLong("KEY_USER_SPACE_TOTAL", -1));
        tap(usage, R.id.btn_clear_cache);
        waitFor(() -> "cleared".equals(ShadowToast.getTextOfLatestToast()));
        for (File f : cached) {
            assertFalse(f.getPath(), f.exists());
        }
    }

    @Test
    public void socialAccountBindAndUnbind() throws Exception {
        Activity account = open(AppDriver.signIn(email("sns"), "secret1"), R.id.navigation_menu_bottom_item2);
        BaseFragment sns = openPage(account, R.id.settings_item_6, 3002);
        assertTrue(sns instanceof SNSFragment);
        CheckBox douban = (CheckBox) sns.getView().findViewById(R.id.checkbox2);
        tap(sns, R.id.button2);
        press(R.string.text_confirm_title, R.string.text_confirm);
        waitFor(douban::isChecked);
        assertEquals("douban", SolriniaApplication.syncContext.listBinding()[0].getProvider());

        tap(sns, R.id.button2);
        press(R.string.text_confirm_title, R.string.text_cancle);
        assertTrue(douban.isChecked());
        tap(sns, R.id.button2);
        press(R.string.text_confirm_title, R.string.text_confirm);
        waitFor(() -> !douban.isChecked());
        assertEquals(0, SolriniaApplication.syncContext.listBinding().length);
    }

    // ---- settings ----

    @Test
    public void picturePreloadingAndUploadQualityAreKept() throws Exception {
        Activity settings = open(AppDriver.signIn(email("prefs"), "secret1"), R.id.navigation_menu_bottom_item1);
        assertTrue(settings instanceof SettingsActivity);
        BaseFragment preload = openPage(settings, R.id.more_settings_principal_preloading, 3001);
        assertTrue(shown(preload, R.id.preloading_option_0_check));
        tap(preload, R.id.preloading_option_2_row);
        assertTrue(shown(preload, R.id.preloading_option_2_check) && !shown(preload, R.id.preloading_option_0_check));
        // ImageDetailActivity's pager reads this one.
        assertEquals(2, UserConfig.getInstance().getInt("preloading"));
        tap(preload, R.id.title_bar_back);
        waitFor(() -> PageStacks.getInstance().getFragmentCount(3001) == 1);

        BaseFragment quality = openPage(settings, R.id.more_settings_principal_upload_quality, 3001);
        tap(quality, R.id.compressed_option);
        tap(quality, R.id.btn_back_menu);
        waitFor(() -> PageStacks.getInstance().getFragmentCount(3001) == 1);
        BaseFragment again = openPage(settings, R.id.more_settings_principal_upload_quality, 3001);
        assertTrue(shown(again, R.id.compressed_check) && !shown(again, R.id.original_check));
        assertEquals(1, UserConfig.getInstance().getInt("key_upload_quality"));
    }

    @Test
    public void choosingALanguageRestartsTheMainScreenInIt() throws Exception {
        Activity main = AppDriver.signIn(email("lang"), "secret1");
        Activity settings = open(main, R.id.navigation_menu_bottom_item1);
        BaseFragment language = openPage(settings, R.id.more_settings_principal_language, 3001);
        assertTrue(language instanceof InterfaceLanguageFragment);
        assertTrue(shown(language, R.id.language_system_selected));
        tap(language, R.id.language_simplified_zh);
        Activity restarted = Start.settle(settings);
        assertTrue(restarted instanceof SlidingMenuContentActivity);
        assertTrue(main.isFinishing() && settings.isFinishing());
        assertEquals(Locale.SIMPLIFIED_CHINESE, restarted.getResources().getConfiguration().locale);
        assertEquals("zh", UserConfig.getInstance().getString("key_locale_lang", null));
        assertEquals("CN", UserConfig.getInstance().getString("key_locale_contry", null));
        Activity settingsAgain = open(restarted, R.id.navigation_menu_bottom_item1);
        BaseFragment languageAgain = openPage(settingsAgain, R.id.more_settings_principal_language, 3001);
        assertTrue(shown(languageAgain, R.id.language_simplified_zh_selected));
        assertFalse(shown(languageAgain, R.id.language_system_selected));
        assertEquals("返回", text(languageAgain, R.id.top_action_button));
        assertEquals("简体中文", languageAgain.getView().findViewById(R.id.language_simplified_zh).getContentDescription().toString());
    }

    @Test
    public void helpAndAboutPagesWithTheEula() throws Exception {
        Activity settings = open(AppDriver.signIn(email("about"), "secret1"), R.id.navigation_menu_bottom_item1);
        BaseFragment help = openPage(settings, R.id.more_settings_principal_help_center, 3001);
        assertTrue(help instanceof BrowserFragment);
        assertEquals(str(R.string.title_help_center), text(help, R.id.title));
        assertEquals("http://help.filecloud.example",
                shadowOf((WebView) help.getView().findViewById(R.id.web_view)).getLastLoadedUrl());
        tap(help, R.id.nextbutton);
        waitFor(() -> PageStacks.getInstance().getFragmentCount(3001) == 1);

        BaseFragment about = openPage(settings, R.id.more_settings_principal_about, 3001);
        assertTrue(about instanceof AboutAppFragment);
        assertEquals(SolriniaApplication.versionName + " / " + SolriniaApplication.versionCode,
                text(about, R.id.text_version));
        tap(about, R.id.row_eula);
        waitFor(() -> PageStacks.getInstance().peekFragment(3001) instanceof BrowserFragment
                && PageStacks.getInstance().peekFragment(3001).isVisible());
        BaseFragment eula = PageStacks.getInstance().peekFragment(3001);
        assertEquals(str(R.string.title_eula_activity), text(eula, R.id.title));
        assertEquals("https://files.example/agree",
                shadowOf((WebView) eula.getView().findViewById(R.id.web_view)).getLastLoadedUrl());
        tap(eula, R.id.nextbutton);
        waitFor(about::isVisible);
    }

    @Test
    public void logOutLandsOnTheSignInPageSignedOut() throws Exception {
        String email = email("logout");
        Activity settings = open(AppDriver.signIn(email, "secret1"), R.id.navigation_menu_bottom_item1);
        click(settings, R.id.more_settings_principal_logout);
        press(R.string.txt_logoff_dialog_title, R.string.btn_cancel);
        UserConfig.getInstance().putString("KEY_FIELD_LOCK_CODE", "1234");
        click(settings, R.id.more_settings_principal_logout);
        press(R.string.txt_logoff_dialog_title, R.string.btn_logoff_dialog_action);
        waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        Activity signIn = Start.settle(settings);
        assertTrue(signIn instanceof AuthorizeActivity);
        waitFor(() -> AppDriver.page(signIn, R.id.content_panel) instanceof SigninFragment);
        assertTrue(settings.isFinishing());
        assertNull(DatabaseManager.getInstance().getAccessToken());
        assertNull(lockCode());
    }

    @Test
    public void theOtherLogOutButtonAlsoSignsOut() throws Exception {
        Activity settings = open(AppDriver.signIn(email("logout2"), "secret1"), R.id.navigation_menu_bottom_item1);
        click(settings, R.id.logout_btn);
        Activity signIn = Start.settle(settings);
        assertTrue(signIn instanceof AuthorizeActivity);
        waitFor(() -> AppDriver.page(signIn, R.id.content_panel) instanceof SigninFragment);
        assertTrue(settings.isFinishing());
        assertNull(DatabaseManager.getInstance().getAccessToken());
    }

    @Test
    public void aTouchOnTheBlankPartOfTheSettingsPageDoesNotLogOut() throws Exception {
        Activity settings = open(AppDriver.signIn(email("blank"), "secret1"), R.id.navigation_menu_bottom_item1);
        View root = settings.getWindow().getDecorView();
        float x = root.getWidth() / 2f;
        float y = root.getHeight() - 10;
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(settings).peekNextStartedActivity());
        assertNotNull(DatabaseManager.getInstance().getAccessToken());
    }

    // ---- lock code ----

    /** Opens the lock-code page, taps one of its rows and returns the code page it opens. */
    private static BaseFragment codePage(Activity settings, PwdSetupFragment setup, int row) {
        tap(setup, row);
        waitFor(() -> PageStacks.getInstance().peekFragment(3001) instanceof PwdValidatorFragment
                && PageStacks.getInstance().peekFragment(3001).isVisible());
        return PageStacks.getInstance().peekFragment(3001);
    }

    private static void backToSetup(PwdSetupFragment setup) {
        waitFor(() -> setup.isVisible() && PageStacks.getInstance().peekFragment(3001) == setup);
    }

    /** The user leaves the app (it is no longer in front) and comes back to this screen. */
    private static void leaveAndComeBack(Activity top) {
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), 1, null);
        app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(Collections.singletonList(app));
        new Instrumentation().callActivityOnPause(top);
        app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(am).setProcesses(Collections.singletonList(app));
        new Instrumentation().callActivityOnResume(top);
    }

    @Test
    public void lockCodeSetThenAskedForWhenTheAppComesBack() throws Exception {
        Activity settings = open(AppDriver.signIn(email("lock"), "secret1"), R.id.navigation_menu_bottom_item1);
        PwdSetupFragment setup = (PwdSetupFragment) openPage(settings, R.id.more_settings_principal_change_password, 3001);
        assertFalse(((CheckBox) setup.getView().findViewById(R.id.lockCheckBox)).isChecked());
        codePage(settings, setup, R.id.lockSetupLayout);
        enterCode(settings, "1234");
        enterCode(settings, "1234");
        backToSetup(setup);
        assertTrue(((CheckBox) setup.getView().findViewById(R.id.lockCheckBox)).isChecked());
        assertEquals("1234", lockCode());

        leaveAndComeBack(settings);
        Activity lock = Start.settle(settings);
        assertTrue(lock instanceof ScreenSaverActivity);
        Fragment validator = AppDriver.page(lock, R.id.fragment_root);
        assertEquals(str(R.string.msg_validate_password), text(validator, R.id.message));
        enterCode(lock, "4321");
        assertEquals(str(R.string.msg_password_wrong), text(validator, R.id.message));
        assertTrue(lock.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null));
        assertFalse(lock.isFinishing());
        enterCode(lock, "1234");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void lockCodeEntriesMustMatchAndTheOldCodeGuardsModifyAndRemove() throws Exception {
        Activity settings = open(AppDriver.signIn(email("lock2"), "secret1"), R.id.navigation_menu_bottom_item1);
        PwdSetupFragment setup = (PwdSetupFragment) openPage(settings, R.id.more_settings_principal_change_password, 3001);
        tap(setup, R.id.modifyPasswordLayout);
        assertEquals(setup, PageStacks.getInstance().peekFragment(3001));

        BaseFragment code = codePage(settings, setup, R.id.lockSetupLayout);
        enterCode(settings, "1234");
        enterCode(settings, "1243");
        assertEquals(str(R.string.msg_password_mismatch), text(code, R.id.message));
        assertNull(lockCode());
        enterCode(settings, "2468");
        enterCode(settings, "2468");
        backToSetup(setup);

        code = codePage(settings, setup, R.id.modifyPasswordLayout);
        assertEquals(str(R.string.msg_input_old_password), text(code, R.id.message));
        enterCode(settings, "1111");
        assertEquals(str(R.string.msg_password_wrong), text(code, R.id.message));
        enterCode(settings, "2468");
        enterCode(settings, "1357");
        enterCode(settings, "1357");
        backToSetup(setup);
        assertEquals("1357", lockCode());

        code = codePage(settings, setup, R.id.lockSetupLayout);
        enterCode(settings, "2468");
        assertEquals(str(R.string.msg_password_wrong), text(code, R.id.message));
        assertEquals("1357", lockCode());
        enterCode(settings, "1357");
        backToSetup(setup);
        assertNull(lockCode());
        assertFalse(((CheckBox) setup.getView().findViewById(R.id.lockCheckBox)).isChecked());

        leaveAndComeBack(settings);
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void socialAccountsAlreadyBoundShowWhenThePageOpens() throws Exception {
        Activity account = open(AppDriver.signIn(email("sns2"), "secret1"), R.id.navigation_menu_bottom_item2);
        SolriniaApplication.syncContext.bindAccountObject(new Oauth("qq", "qq-" + System.nanoTime(), "t"));
        BaseFragment sns = openPage(account, R.id.settings_item_6, 3002);
        CheckBox qq = (CheckBox) sns.getView().findViewById(R.id.checkbox3);
        waitFor(qq::isChecked);
        assertFalse(((CheckBox) sns.getView().findViewById(R.id.checkbox1)).isChecked());
        tap(sns, R.id.button3);
        press(R.string.text_confirm_title, R.string.text_confirm);
        waitFor(() -> !qq.isChecked());
        assertEquals(0, SolriniaApplication.syncContext.listBinding().length);
    }

    @Test
    public void backKeyWalksBackThroughTheAccountPagesThenCloses() throws Exception {
        Activity account = open(AppDriver.signIn(email("back"), "secret1"), R.id.navigation_menu_bottom_item2);
        BaseFragment menu = PageStacks.getInstance().peekFragment(3002);
        BaseFragment usage = openPage(account, R.id.settings_item_5, 3002);
        assertTrue(account.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        waitFor(() -> menu.isVisible() && !usage.isAdded());
        assertFalse(account.isFinishing());
        account.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(account.isFinishing());
    }

    /** The tablet popup host; the program names no place that starts it, so the test does. */
    @Test
    public void thePopupShowsTheSettingsPageAndTheRowsItOpens() throws Exception {
        AppDriver.signIn(email("popup"), "secret1");
        Intent settings = new Intent(RuntimeEnvironment.getApplication(), PopUpActivity.class)
                .putExtra("popFragmentType", 601);
        Activity popup = Robolectric.buildActivity(PopUpActivity.class, settings).setup().get();
        waitFor(() -> AppDriver.page(popup, R.id.panel_layout) instanceof SettingsFragment
                && AppDriver.page(popup, R.id.panel_layout).isVisible());
        click(popup, R.id.more_settings_principal_language);
        waitFor(() -> AppDriver.page(popup, R.id.panel_layout) instanceof InterfaceLanguageFragment
                && AppDriver.page(popup, R.id.panel_layout).isVisible());
    }

    @Test
    public void theSavedLanguageIsAppliedAtTheNextStart() {
        UserConfig.getInstance().putString("key_locale_lang", "zh");
        UserConfig.getInstance().putString("key_locale_contry", "TW");
        Activity top = Start.launch();
        assertEquals(Locale.TRADITIONAL_CHINESE, top.getResources().getConfiguration().locale);
    }
}
