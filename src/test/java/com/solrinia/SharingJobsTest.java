package com.solrinia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrinia.data.FileItem;
import com.solrinia.engine.Server;
import com.solrinia.fsync.FSObject;
import com.solrinia.fsync.FileSynchronizer;
import com.solrinia.fsync.Group;
import com.solrinia.fsync.Link;
import com.solrinia.fsync.Member;
import com.solrinia.ui.AccessRestrictionsFragment;
import com.solrinia.ui.GroupDetailFragment;
import com.solrinia.ui.GroupDetailListsFragment;
import com.solrinia.ui.MyFilesFragment;
import com.solrinia.ui.PublicLinkFragment;
import com.solrinia.ui.RequestJoinActivity;
import com.solrinia.ui.SetAccessPasswordFragment;
import com.solrinia.ui.SetExpiredDateFragment;
import com.solrinia.ui.SharedFolderFragment;
import com.solrinia.ui.SlidingMenuContentActivity;
import com.solrinia.utils.oauth.SinaAuth;
import com.solrinia.utils.oauth.WeChatShare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Public links, shared groups and join requests, driven from the app's start through
 * its own pages on the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SharingJobsTest {

    /** The app's singletons outlive a test in this JVM: start each test as a fresh install. */
    @Before
    public void freshInstall() {
        AppDriver.freshInstall();
    }

    // ---- public links ----

    @Test
    public void publicLinkIsCreatedCopiedSharedAndRemoved() throws Exception {
        Activity main = AppDriver.signIn("link-share@x.test", "secret1");
        installApps(main);
        FSObject docs = SolriniaApplication.fileSynchronizer.createFolder("/Docs");
        openLinkPage(main, "Docs");

        String url = docs.getLink().getUrl();
        assertEquals(url, text(main, R.id.txt_share_folder_link));
        assertEquals(main.getString(R.string.msg_link_type_free), text(main, R.id.share_folder_protect_type));

        tap(main, R.id.copy_link_left);
        assertEquals(url, ((ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        share(main, R.string.msg_send_by_weixin);
        assertTrue(WeChatShare.lastShared.contains(url));
        assertFalse(WeChatShare.lastTimeline);
        share(main, R.string.msg_send_by_wxfriends);
        assertTrue(WeChatShare.lastTimeline);
        share(main, R.string.msg_send_by_weibo);
        assertTrue(SinaAuth.lastShared.contains(url));
        share(main, R.string.msg_send_by_weibo1);
        Intent sms = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body").contains(url));
        share(main, R.string.msg_send_by_email);
        Intent mail = Shadows.shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(url));

        tap(main, R.id.remove_link_left);
        AppDriver.waitFor(() -> shown(main) instanceof MyFilesFragment);
        assertFalse(docs.hasLink());
    }

    @Test
    public void linkPasswordAndExpiryAreSavedAndShownOnTheirPages() throws Exception {
        Activity main = AppDriver.signIn("link-protect@x.test", "secret1");
        FSObject docs = SolriniaApplication.fileSynchronizer.createFolder("/Docs");
        openLinkPage(main, "Docs");

        // each row opens the page it is labelled with
        tap(main, R.id.update_link_left);
        assertTrue(shown(main) instanceof AccessRestrictionsFragment);
        tap(main, R.id.row_expire);
        assertTrue(shown(main) instanceof SetAccessPasswordFragment);
        ((EditText) view(main, R.id.password)).setText("opensesame");
        tap(main, R.id.save_button);
        AppDriver.waitFor(() -> shown(main) instanceof PublicLinkFragment
                && text(main, R.id.share_folder_protect_type).equals(main.getString(R.string.msg_link_type_password)));
        assertEquals(Link.ProtectType.PROTECT_PASSWORD, docs.getLink().getProtectType());
        assertEquals("opensesame", docs.getLink().getPassword());

        tap(main, R.id.update_link_left);
        assertEquals(View.VISIBLE, view(main, R.id.text_expire_status).getVisibility());
        tap(main, R.id.row_expire);
        assertEquals("opensesame", text(main, R.id.password));
        tap(main, R.id.backButton);
        assertTrue(shown(main) instanceof AccessRestrictionsFragment);

        tap(main, R.id.row_password);
        assertTrue(shown(main) instanceof SetExpiredDateFragment);
        tap(main, R.id.date_text);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 30);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        String chosen = text(main, R.id.date_text);
        tap(main, R.id.next_btn);
        AppDriver.waitFor(() -> shown(main) instanceof PublicLinkFragment
                && text(main, R.id.share_folder_protect_type).equals(main.getString(R.string.msg_link_type_expire)));
        assertEquals(Link.ProtectType.PROTECT_EXPIRATION, docs.getLink().getProtectType());

        tap(main, R.id.update_link_left);
        assertEquals(View.VISIBLE, view(main, R.id.text_password_status).getVisibility());
        tap(main, R.id.row_password);
        assertEquals(chosen, text(main, R.id.date_text));
    }

    @Test
    public void downloadLimitAndQuestionAreSavedAndClearingLiftsThem() throws Exception {
        Activity main = AppDriver.signIn("link-limit@x.test", "secret1");
        FSObject docs = SolriniaApplication.fileSynchronizer.createFolder("/Docs");
        openLinkPage(main, "Docs");

        tap(main, R.id.update_link_left);
        tap(main, R.id.row_upload);
        ((EditText) view(main, R.id.time_limit)).setText("5");
        tap(main, R.id.save_button);
        AppDriver.waitFor(() -> shown(main) instanceof PublicLinkFragment);
        assertEquals(Link.ProtectType.PROTECT_DOWNLOAD, docs.getLink().getProtectType());
        assertEquals(5, docs.getLink().getNumDownload());

        tap(main, R.id.update_link_left);
        assertEquals(View.VISIBLE, view(main, R.id.text_upload_status).getVisibility());
        tap(main, R.id.row_download);
        ((EditText) view(main, R.id.question_edit)).setText("Our street?");
        ((EditText) view(main, R.id.answer_edit)).setText("Elm");
        tap(main, R.id.next_btn);
        AppDriver.waitFor(() -> shown(main) instanceof PublicLinkFragment
                && text(main, R.id.share_folder_protect_type).equals(main.getString(R.string.msg_link_type_question)));
        assertEquals("Elm", docs.getLink().getSecurityAnswer());

        tap(main, R.id.update_link_left);
        tap(main, R.id.row_public_link);
        AppDriver.waitFor(() -> docs.getLink().getProtectType() == Link.ProtectType.PROTECT_NONE);
        assertTrue(shown(main) instanceof PublicLinkFragment);
        assertEquals(main.getString(R.string.no_active_link), text(main, R.id.share_folder_protect_type));
    }

    @Test
    public void linkSettingsPagesRefuseBadInputAndBackSavesNothing() throws Exception {
        Activity main = AppDriver.signIn("link-refuse@x.test", "secret1");
        FSObject docs = SolriniaApplication.fileSynchronizer.createFolder("/Docs");
        openLinkPage(main, "Docs");
        tap(main, R.id.update_link_left);

        tap(main, R.id.row_expire);
        ((EditText) view(main, R.id.password)).setText("12345");
        tap(main, R.id.save_button);
        assertTrue(shown(main) instanceof SetAccessPasswordFragment);
        ((EditText) view(main, R.id.password)).setText("123456");
        tap(main, R.id.backButton);

        tap(main, R.id.row_upload);
        tap(main, R.id.save_button);
        assertEquals(main.getString(R.string.toast_input_time_limit), ShadowToast.getTextOfLatestToast());
        ((EditText) view(main, R.id.time_limit)).setText("5a");
        tap(main, R.id.save_button);
        assertEquals(main.getString(R.string.toast_correct_time_limit), ShadowToast.getTextOfLatestToast());
        tap(main, R.id.backButton);

        tap(main, R.id.row_download);
        ((EditText) view(main, R.id.question_edit)).setText("Our street?");
        tap(main, R.id.next_btn);
        assertEquals(main.getString(R.string.toast_question_answer_is_empty), ShadowToast.getTextOfLatestToast());
        tap(main, R.id.back_btn);

        tap(main, R.id.row_password);
        tap(main, R.id.next_btn); // no date picked
        tap(main, R.id.back_btn);
        AppDriver.pause(300);
        assertTrue(shown(main) instanceof AccessRestrictionsFragment);
        assertEquals(Link.ProtectType.PROTECT_NONE, docs.getLink().getProtectType());
        assertNull(docs.getLink().getPassword());
    }

    @Test
    public void itemMenuSharesALinkToWeiboAndWeChatOnlyWhenTheAppIsInstalled() throws Exception {
        Activity main = AppDriver.signIn("quick-share@x.test", "secret1");
        FSObject pics = SolriniaApplication.fileSynchronizer.createFolder("/Pics");
        SinaAuth.lastShared = null;
        openPage(main, R.string.menu_card_files);
        longPress(main, "Pics");
        option(main, main.getString(R.string.weibo));
        assertTrue(ShadowToast.getTextOfLatestToast().contains(main.getString(R.string.weibo)));
        assertFalse(pics.hasLink());

        installApps(main);
        longPress(main, "Pics");
        option(main, main.getString(R.string.weibo));
        AppDriver.waitFor(() -> SinaAuth.lastShared != null);
        String url = pics.getLink().getUrl();
        assertTrue(SinaAuth.lastShared.contains(url));

        WeChatShare.lastShared = null;
        longPress(main, "Pics");
        option(main, main.getString(R.string.weixin));
        option(main, main.getString(R.string.shared_with_weixinfriends));
        AppDriver.waitFor(() -> WeChatShare.lastShared != null);
        assertTrue(WeChatShare.lastShared.contains(url));
        assertTrue(WeChatShare.lastTimeline);
        longPress(main, "Pics");
        option(main, main.getString(R.string.weixin));
        option(main, main.getString(R.string.shared_with_weixin));
        AppDriver.waitFor(() -> !WeChatShare.lastTimeline);
    }

    // ---- groups and join requests ----

    @Test
    public void groupFromFolderTakesAJoinRequestAndItsOwnerManagesMembers() throws Exception {
        String b = AppDriver.newAccount("grp-b@x.test", "secret1");
        Activity main = AppDriver.signIn("grp-a@x.test", "secret1");
        SolriniaApplication.fileSynchronizer.createFolder("/Team");
        openPage(main, R.string.menu_card_files);
        longPress(main, "Team");
        option(main, main.getString(R.string.create_shared_group));
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        dialogButton(DialogInterface.BUTTON_POSITIVE); // "enter" the new group
        AppDriver.waitFor(() -> shown(main) instanceof GroupDetailFragment && text(main, R.id.text_group_detail_members).equals("1"));
        Group team = (Group) SolriniaApplication.fileSynchronizer.getSyncable("/Team");
        assertEquals(team.getUrl(), text(main, R.id.link_group_url));
        assertEquals(main.getString(R.string.action_delete_group), text(main, R.id.btn_group_do_cancel));

        // a request reaches the menu's list; approving it makes a member
        Server.requestToJoin(b, team.getUrl(), "let me in");
        ListView requests = (ListView) main.findViewById(R.id.navigation_menu_files_listview);
        AppDriver.waitFor(() -> requests.getAdapter().getCount() == 1);
        requests.performItemClick(requests.getAdapter().getView(0, null, requests), 0, 0);
        Activity join = Start.settle(main);
        assertTrue(join instanceof RequestJoinActivity);
        assertTrue(text(join, R.id.description).contains(b));
        assertEquals("let me in", text(join, R.id.message));
        join.findViewById(R.id.btn_accept).performClick();
        AppDriver.waitFor(join::isFinishing);
        AppDriver.waitFor(() -> requests.getAdapter().getCount() == 0);
        assertEquals(2, team.getMembersInfo().length);

        openGroupDetail(main, "Team");
        assertEquals("2", text(main, R.id.text_group_detail_members));
        tap(main, R.id.btn_detail_members);
        assertTrue(shown(main) instanceof GroupDetailListsFragment);
        memberAction(main, b, R.string.Share_Group_SetMemberGrade_Admin);
        dialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, team.getAdmins().length);
        memberAction(main, b, R.string.Share_Group_SetMemberGrade_Admin);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitFor(() -> !MessagePopupShowing());
        assertTrue(Arrays.asList(team.getAdmins()).contains(b));
        memberAction(main, b, R.string.Share_Group_SetMemberGrade_User); // now offered: remove admin
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitFor(() -> !MessagePopupShowing());
        assertFalse(Arrays.asList(team.getAdmins()).contains(b));
        memberAction(main, b, R.string.Share_Group_SetMemberGrade_Remove);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitFor(() -> memberRow(main, b) < 0);
        assertEquals(1, team.getMembersInfo().length);
    }

    @Test
    public void deniedRequesterIsBlockedAndUnblockedThenTheOwnerDissolvesTheGroup() throws Exception {
        String b = AppDriver.newAccount("deny-b@x.test", "secret1");
        Activity main = AppDriver.signIn("deny-a@x.test", "secret1");
        SolriniaApplication.fileSynchronizer.createFolder("/Club");
        Group club = SolriniaApplication.fileSynchronizer.createGroup("/Club", "Club");
        Server.requestToJoin(b, club.getUrl(), "hi");
        ListView requests = (ListView) main.findViewById(R.id.navigation_menu_files_listview);
        AppDriver.waitFor(() -> requests.getAdapter().getCount() == 1);
        requests.performItemClick(requests.getAdapter().getView(0, null, requests), 0, 0);
        Activity join = Start.settle(main);
        join.findViewById(R.id.details).performClick();
        join.findViewById(R.id.members_family_add_manage_detail_normal_detail_rl).performClick();
        join.findViewById(R.id.btn_accept).performClick();
        AppDriver.waitFor(join::isFinishing);
        AppDriver.waitFor(() -> requests.getAdapter().getCount() == 0);
        assertEquals(1, club.getMembersInfo().length);
        assertEquals(b, club.getBlacklistInfo()[0].getEmail());

        openGroupDetail(main, "Club");
        assertEquals("1", text(main, R.id.text_group_detail_blacklist));
        tap(main, R.id.btn_detail_blacklist);
        memberAction(main, b, R.string.Share_GroupInvite_UnBan);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitFor(() -> memberRow(main, b) < 0);
        assertEquals(0, club.getBlacklistInfo().length);
        tap(main, R.id.top_action_button);

        tap(main, R.id.btn_group_do_cancel);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitFor(() -> shown(main) instanceof SharedFolderFragment);
        AppDriver.waitFor(() -> rowOf(listOf(main), "Club") < 0);
        assertFalse(SolriniaApplication.fileSynchronizer.getSyncable("/Club") instanceof Group);
    }

    @Test
    public void memberLeavesAGroupFromSharedFoldersWhoseMenuButtonAndBackWork() throws Exception {
        String a = AppDriver.newAccount("leave-a@x.test", "secret1");
        String b = AppDriver.newAccount("leave-b@x.test", "secret1");
        com.solrinia.Context ctx = SolriniaApplication.getClient().authenticate(a, "secret1", null);
        FileSynchronizer owner = (FileSynchronizer) ctx.getSynchronizer(Solrinia.SyncCategory.SYNC_CAT_FS);
        owner.createFolder("/Band");
        Group band = owner.createGroup("/Band", "Band");
        Server.requestToJoin(b, band.getUrl(), "");
        band.approveToJoin(b);
        Activity main = signInExisting(b, "secret1");

        openPage(main, R.string.menu_card_notifications);
        SlidingMenuContentActivity host = (SlidingMenuContentActivity) main;
        tap(main, R.id.btn_menu);
        AppDriver.waitFor(() -> host.applyOrientation().isMenuShowing());
        tap(main, R.id.btn_menu);
        AppDriver.waitFor(() -> !host.applyOrientation().isMenuShowing());
        tap(main, R.id.btn_menu);
        AppDriver.waitFor(() -> host.applyOrientation().isMenuShowing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        AppDriver.waitFor(() -> !host.applyOrientation().isMenuShowing());

        openGroupDetail(main, "Band");
        assertEquals(a, text(main, R.id.text_group_owner));
        assertEquals(main.getString(R.string.action_group_do_cancel), text(main, R.id.btn_group_do_cancel));
        assertEquals(View.GONE, view(main, R.id.btn_detail_blacklist).getVisibility());
        tap(main, R.id.btn_group_do_cancel);
        dialogButton(DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitFor(() -> shown(main) instanceof SharedFolderFragment && rowOf(listOf(main), "Band") < 0);
        assertEquals(main.getString(R.string.group_left_tips, "Band"),
                Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        for (Member m : band.getMembersInfo()) {
            assertFalse(m.getEmail().equals(b));
        }
    }

    // ---- helpers: what the user taps and sees ----

    /** The fragment now shown in the main content frame. */
    static Fragment shown(Activity a) {
        try {
            Object fm = ((FragmentActivity) a).getSupportFragmentManager();
            Field added = fm.getClass().getDeclaredField("mAdded");
            added.setAccessible(true);
            Fragment top = null;
            for (Object f : (List<?>) added.get(fm)) {
                if (f != null && ((Fragment) f).getId() == R.id.content_frame && !((Fragment) f).isHidden()) {
                    top = (Fragment) f;
                }
            }
            return top;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static View view(Activity main, int id) {
        return shown(main) == null ? main.findViewById(id) : shown(main).getView().findViewById(id);
    }

    static String text(Activity main, int id) {
        return ((TextView) view(main, id)).getText().toString();
    }

    static void tap(Activity main, int id) {
        assertTrue(view(main, id).performClick());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // runs what the click posts with a delay
        AppDriver.pause(200);
    }

    static boolean MessagePopupShowing() {
        return com.solrinia.view.MessagePopup.getInstance().isShowing();
    }

    /** Taps the entry of the sliding menu that carries this title. */
    static void openPage(Activity main, int title) {
        ListView menu = (ListView) main.findViewById(R.id.navigation_menu_listview);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (label(menu, i).equals(main.getString(title))) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, 0);
                AppDriver.pause(300);
                return;
            }
        }
        throw new AssertionError("no menu entry " + main.getString(title));
    }

    static String label(AdapterView<?> list, int i) {
        StringBuilder t = new StringBuilder();
        Start.texts(list.getAdapter().getView(i, null, list), t);
        return t.toString().trim();
    }

    static ListView listOf(Activity main) {
        ListView l = (ListView) view(main, R.id.list);
        return l != null ? l : (ListView) view(main, R.id.listView);
    }

    static int rowOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object it = list.getAdapter().getItem(i);
            if (it instanceof FileItem && name.equals(((FileItem) it).getDisplayName())) {
                return i;
            }
        }
        return -1;
    }

    /** Long-presses the row of this name in the list shown, which opens the item menu. */
    static void longPress(Activity main, String name) {
        ListView list = listOf(main);
        if (rowOf(list, name) < 0) {
            ((com.solrinia.listener.LifecycleListener) shown(main)).onPullRefresh();
            AppDriver.waitFor(() -> rowOf(listOf(main), name) >= 0);
        }
        int row = rowOf(list, name);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(row, null, list), row, 0);
        AppDriver.pause(200);
    }

    /** Picks an entry of the popup shown last (the item menu or a choice list). */
    static void option(Activity main, String label) {
        PopupWindow popup = Shadows.shadowOf(main.getApplication()).getLatestPopupWindow();
        AdapterView<?> list = (AdapterView<?>) popup.getContentView().findViewById(R.id.popupIconGrid);
        if (list == null) {
            list = (AdapterView<?>) popup.getContentView().findViewById(R.id.optionPopupList);
        }
        assertTrue(popup.isShowing());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label(list, i).equals(label)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
                AppDriver.pause(300);
                return;
            }
        }
        throw new AssertionError("no option " + label);
    }

    static void share(Activity main, int choice) {
        tap(main, R.id.share_button);
        option(main, main.getString(choice));
    }

    static void dialogButton(int which) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        AppDriver.pause(300);
    }

    static void installApps(Activity main) {
        for (String pkg : new String[] {"com.tencent.mm", "com.sina.weibo"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            Shadows.shadowOf(main.getPackageManager()).installPackage(info);
        }
    }

    static void openLinkPage(Activity main, String name) {
        openPage(main, R.string.menu_card_files);
        longPress(main, name);
        option(main, main.getString(R.string.public_link));
        AppDriver.waitFor(() -> shown(main) instanceof PublicLinkFragment
                && text(main, R.id.txt_share_folder_link).length() > 0);
    }

    static void openGroupDetail(Activity main, String name) {
        openPage(main, R.string.menu_card_notifications);
        longPress(main, name);
        option(main, main.getString(R.string.group_detail));
        AppDriver.waitFor(() -> shown(main) instanceof GroupDetailFragment && !MessagePopupShowing());
    }

    static int memberRow(Activity main, String email) {
        ListView list = (ListView) view(main, R.id.page_device_lists);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object m = list.getAdapter().getItem(i);
            if (m instanceof Member && ((Member) m).getEmail().equals(email)) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the member's row on the members or blocked page and picks an action. */
    static void memberAction(Activity main, String email, int action) {
        AppDriver.waitFor(() -> memberRow(main, email) >= 0);
        ListView list = (ListView) view(main, R.id.page_device_lists);
        int row = memberRow(main, email);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
        AppDriver.pause(200);
        option(main, main.getString(action));
    }

    /** AppDriver.signIn for an account that already exists. */
    static Activity signInExisting(String email, String password) {
        Activity top = Start.launch();
        AppDriver.submitSignIn(top, email, password);
        AppDriver.waitFor(() -> AppDriver.page(top, R.id.content_panel) instanceof com.solrinia.ui.ViewPagerFragment);
        ((android.support.v4.view.ViewPager) top.findViewById(R.id.guidePages)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        AppDriver.click(top, R.id.skip_backup);
        return Start.settle(top);
    }
}
