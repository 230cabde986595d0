package com.solrinia;

import static com.solrinia.AppDriver.click;
import static com.solrinia.AppDriver.page;
import static com.solrinia.AppDriver.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrinia.data.UserConfig;
import com.solrinia.filemenu.BroadcastHelper;
import com.solrinia.engine.Server;
import com.solrinia.fsync.Group;
import com.solrinia.ui.AccountActivity;
import com.solrinia.ui.DownloadedFragment;
import com.solrinia.ui.MyFilesFragment;
import com.solrinia.ui.RecycleBin;
import com.solrinia.ui.RequestJoinActivity;
import com.solrinia.ui.SettingsActivity;
import com.solrinia.ui.SharedFolderFragment;
import com.solrinia.ui.SlidingMenuContentActivity;
import com.solrinia.ui.SyncedFolderFragment;
import com.solrinia.ui.TurnBackupPhotoOnFragment;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.oauth.SinaAuth;
import com.solrinia.utils.oauth.WeChatShare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The main screen: menu, top bar, space bar, join requests, share the app. */
@RunWith(RobolectricTestRunner.class)
public class ShellMainScreenTest {

    /** A new install in a new process (the JVM keeps the app's singletons between tests). */
    @Before
    public void freshInstall() {
        AppDriver.freshInstall();
    }

    private static SlidingMenuContentActivity signedIn(String name) throws YException {
        return (SlidingMenuContentActivity) AppDriver.signIn(name + System.nanoTime() + "@example.com", "pw");
    }

    /** Lets the menu's 50 ms posts run, then tells whether the menu shows. */
    private static boolean menuShowing(SlidingMenuContentActivity main) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return main.applyOrientation().isMenuShowing();
    }

    private static void back(Activity a) {
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void theMenuOpensEachPageAndBackClosesTheMenu() throws Exception {
        SlidingMenuContentActivity main = signedIn("menu");
        assertTrue(page(main, R.id.content_frame) instanceof MyFilesFragment);
        Class<?>[] pages = { MyFilesFragment.class, TurnBackupPhotoOnFragment.class, SyncedFolderFragment.class,
                SharedFolderFragment.class, RecycleBin.class, DownloadedFragment.class };
        int[] titles = { R.string.menu_card_files, R.string.menu_card_photos, R.string.menu_card_shares,
                R.string.menu_card_notifications, R.string.menu_card_share, R.string.menu_card_settings };
        ListView menu = (ListView) main.findViewById(R.id.navigation_menu_listview);
        for (int i = 0; i < pages.length; i++) {
            click(main, R.id.btn_left);
            waitFor(() -> menuShowing(main));
            View row = menu.getAdapter().getView(i, null, menu);
            assertEquals(main.getString(titles[i]),
                    ((TextView) row.findViewById(R.id.navigation_item_menu_title)).getText().toString());
            menu.performItemClick(row, i, 0);
            Class<?> expected = pages[i];
            waitFor(() -> expected.isInstance(page(main, R.id.content_frame)) && !menuShowing(main));
        }
        click(main, R.id.btn_left);
        waitFor(() -> menuShowing(main));
        back(main);
        waitFor(() -> !menuShowing(main));
        assertTrue(page(main, R.id.content_frame) instanceof DownloadedFragment);
    }

    @Test
    public void syncNewsFromTheReceiverReachTheMyFilesPage() throws Exception {
        SlidingMenuContentActivity main = signedIn("news");
        ShadowToast.reset();
        BroadcastHelper.sendBroadcast("task_obj_syncing");
        String text = main.getString(R.string.sync_to_local) + "...";
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theBottomButtonsOpenSettingsAndAccountAndBackReturns() throws Exception {
        SlidingMenuContentActivity main = signedIn("bottom");
        click(main, R.id.navigation_menu_bottom_item1);
        Activity settings = Start.settle(main);
        assertTrue(settings instanceof SettingsActivity);
        back(settings);
        assertTrue(settings.isFinishing());

        click(main, R.id.navigation_menu_bottom_item2);
        Activity account = Start.settle(main);
        assertTrue(account instanceof AccountActivity);
        back(account);
        assertTrue(account.isFinishing());
    }

    @Test
    public void theSpaceBarShowsTheQuota() throws Exception {
        SlidingMenuContentActivity main = signedIn("space");
        long total = SolriniaApplication.userQuota.getSpace();
        long used = SolriniaApplication.userQuota.getUsedSpace();
        assertTrue(total > 0);
        assertEquals(AppUtils.formatFileSize(used) + "/" + AppUtils.formatFileSize(total),
                ((TextView) main.findViewById(R.id.navigation_menu_bottom_space)).getText().toString());
        assertEquals(Math.max(1, (int) (used * 100 / total)),
                ((ProgressBar) main.findViewById(R.id.user_space_used_bar)).getProgress());
        assertEquals(total, UserConfig.getInstance().getLong("KEY_USER_SPACE_TOTAL", 0));
    }

    @Test
    public void aJoinRequestShowsInTheMenuAndOpensTheRequestPage() throws Exception {
        SlidingMenuContentActivity main = signedIn("owner");
        SolriniaApplication.fileSynchronizer.createFolder("/team", false);
        Group group = SolriniaApplication.fileSynchronizer.createGroup("/team", "team");
        String asker = AppDriver.newAccount("asker" + System.nanoTime() + "@example.com", "pw");

        Server.requestToJoin(asker, group.getUrl(), "let me in");
        ListView requests = (ListView) main.findViewById(R.id.navigation_menu_files_listview);
        waitFor(() -> requests.getAdapter().getCount() == 1);
        assertTrue(((TextView) main.findViewById(R.id.navigation_menu_recent_title_textview)).getText()
                .toString().endsWith("(1)"));

        requests.performItemClick(requests.getAdapter().getView(0, null, requests), 0, 0);
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(RequestJoinActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void shareTheAppReachesWeChatWeiboAndQq() throws Exception {
        SlidingMenuContentActivity main = signedIn("share");
        click(main, R.id.share_app_wechat);
        assertEquals(main.getString(R.string.recommend_to_weixin_memory), WeChatShare.lastShared);
        assertTrue(WeChatShare.lastTimeline);
        click(main, R.id.share_app_sina);
        assertEquals(main.getString(R.string.recommend_to_weibo), SinaAuth.lastShared);

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        Shadows.shadowOf(main.getPackageManager()).installPackage(qq);
        click(main, R.id.share_app_qq);
        Intent send = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.tencent.mobileqq", send.getPackage());
        assertEquals(main.getString(R.string.recommend_to_sns), send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
