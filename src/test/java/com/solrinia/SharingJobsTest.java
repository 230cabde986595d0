package com.solrinia;

import static org.junit.Assert.*;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.solrinia.ui.MyFilesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharingJobsTest {

    static Fragment shown(Activity a) {
        try {
            Object fm = ((FragmentActivity) a).getSupportFragmentManager();
            java.lang.reflect.Field fld = fm.getClass().getDeclaredField("mAdded");
            fld.setAccessible(true);
            java.util.List<?> added = (java.util.List<?>) fld.get(fm);
            Fragment top = null;
            for (Object o : added)
                if (o != null && !((Fragment) o).isHidden()) top = (Fragment) o;
            return top;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void explore() throws Exception {
        Activity main = AppDriver.signIn("link1@x.test", "secret1");
        System.out.println("MAIN " + main + " shown " + shown(main));
        SolriniaApplication.fileSynchronizer.createFolder("/Docs");
        ListView menu = (ListView) main.findViewById(R.id.navigation_menu_listview);
        menu.performItemClick(menu.getChildCount() > 0 ? menu.getChildAt(0) : new View(main), 0, 0);
        AppDriver.pause(500);
        Fragment f = shown(main);
        System.out.println("SHOWN " + f);
        ListView list = (ListView) f.getView().findViewById(R.id.list);
        System.out.println("COUNT " + list.getAdapter().getCount());
        int pos = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object it = list.getAdapter().getItem(i);
            if (it instanceof com.solrinia.data.FileItem && "Docs".equals(((com.solrinia.data.FileItem) it).getDisplayName())) pos = i;
        }
        System.out.println("POS " + pos);
        list.getOnItemLongClickListener().onItemLongClick(list, new View(main), pos, 0);
        android.widget.PopupWindow pw = org.robolectric.Shadows.shadowOf(main.getApplication()).getLatestPopupWindow();
        System.out.println("POPUP " + pw + " " + pw.isShowing());
        android.widget.GridView grid = (android.widget.GridView) pw.getContentView().findViewById(R.id.popupIconGrid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) System.out.println(" opt " + i + " " + grid.getAdapter().getItem(i));
        int linkPos = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View v = grid.getAdapter().getView(i, null, grid);
            StringBuilder t = new StringBuilder(); Start.texts(v, t);
            System.out.println(" optv " + i + " " + t);
            if (t.toString().contains(main.getString(R.string.public_link))) linkPos = i;
        }
        grid.performItemClick(new View(main), linkPos, 0);
        AppDriver.pause(1000);
        dump(main);
        tap(main, R.id.update_link_left);
        dump(main);
        tap(main, R.id.row_expire);
        dump(main);
        ((android.widget.EditText) shown(main).getView().findViewById(R.id.password)).setText("pw123456");
        tap(main, R.id.save_button);
        AppDriver.pause(1000);
        dump(main);
        tap(main, R.id.update_link_left);
        dump(main);
        tap(main, R.id.row_password);
        dump(main);
        tap(main, R.id.date_text);
        android.app.DatePickerDialog dlg = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dlg.updateDate(2031, 4, 20);
        dlg.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.pause(200);
        dump(main);
        tap(main, R.id.next_btn);
        AppDriver.pause(1000);
        dump(main);
        tap(main, R.id.update_link_left);
        dump(main);
        tap(main, R.id.row_password);
        dump(main);
        tap(main, R.id.back_btn);
        dump(main);
        tap(main, R.id.row_upload);
        ((android.widget.EditText) shown(main).getView().findViewById(R.id.time_limit)).setText("5");
        tap(main, R.id.save_button);
        AppDriver.pause(1000);
        dump(main);
        tap(main, R.id.update_link_left);
        tap(main, R.id.row_download);
        ((android.widget.EditText) shown(main).getView().findViewById(R.id.question_edit)).setText("Q?");
        ((android.widget.EditText) shown(main).getView().findViewById(R.id.answer_edit)).setText("A");
        tap(main, R.id.next_btn);
        AppDriver.pause(1000);
        dump(main);
        tap(main, R.id.update_link_left);
        dump(main);
        tap(main, R.id.row_public_link);
        AppDriver.pause(1000);
        dump(main);
        tap(main, R.id.copy_link_left);
        System.out.println("CLIP " + ((android.content.ClipboardManager) main.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).getText());
        for (String pkg : new String[] {"com.tencent.mm", "com.sina.weibo"}) {
            android.content.pm.PackageInfo pi = new android.content.pm.PackageInfo();
            pi.packageName = pkg;
            org.robolectric.Shadows.shadowOf(main.getPackageManager()).installPackage(pi);
        }
        for (int k = 0; k < 5; k++) {
            tap(main, R.id.share_button);
            android.widget.PopupWindow cp = org.robolectric.Shadows.shadowOf(main.getApplication()).getLatestPopupWindow();
            ListView l = (ListView) cp.getContentView().findViewById(R.id.optionPopupList);
            StringBuilder t = new StringBuilder(); Start.texts(l.getAdapter().getView(k, null, l), t);
            System.out.println("SHARE " + k + " " + t);
            l.performItemClick(new View(main), k, 0);
            AppDriver.pause(200);
            System.out.println(" wechat=" + com.solrinia.utils.oauth.WeChatShare.lastShared + " tl=" + com.solrinia.utils.oauth.WeChatShare.lastTimeline + " weibo=" + com.solrinia.utils.oauth.SinaAuth.lastShared);
            android.content.Intent in = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
            System.out.println(" intent=" + in + (in == null ? "" : " " + in.getExtras()));
        }
        tap(main, R.id.remove_link_left);
        AppDriver.pause(1000);
        dump(main);
    }

    static ListView listOf(Activity main) {
        return (ListView) shown(main).getView().findViewById(R.id.list);
    }

    static int rowOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object it = list.getAdapter().getItem(i);
            if (it instanceof com.solrinia.data.FileItem && name.equals(((com.solrinia.data.FileItem) it).getDisplayName())) return i;
        }
        return -1;
    }

    static void option(Activity main, String label) {
        android.widget.PopupWindow pw = org.robolectric.Shadows.shadowOf(main.getApplication()).getLatestPopupWindow();
        android.widget.AdapterView<?> grid = (android.widget.AdapterView<?>) pw.getContentView().findViewById(R.id.popupIconGrid);
        if (grid == null) grid = (android.widget.AdapterView<?>) pw.getContentView().findViewById(R.id.optionPopupList);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            StringBuilder t = new StringBuilder(); Start.texts(grid.getAdapter().getView(i, null, grid), t);
            if (t.toString().trim().equals(label)) { grid.performItemClick(new View(main), i, 0); AppDriver.pause(300); return; }
        }
        throw new AssertionError("no option " + label);
    }

    static void dialogButton(int which) {
        android.app.AlertDialog d = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        System.out.println("DIALOG " + org.robolectric.Shadows.shadowOf(d).getTitle() + " / " + org.robolectric.Shadows.shadowOf(d).getMessage());
        d.getButton(which).performClick();
        AppDriver.pause(300);
    }

    @Test
    public void exploreGroup() throws Exception {
        String b = AppDriver.newAccount("grpb@x.test", "secret1");
        Activity main = AppDriver.signIn("grpa@x.test", "secret1");
        SolriniaApplication.fileSynchronizer.createFolder("/Team");
        ListView menu = (ListView) main.findViewById(R.id.navigation_menu_listview);
        menu.performItemClick(new View(main), 0, 0);
        AppDriver.pause(500);
        ListView list = listOf(main);
        list.getOnItemLongClickListener().onItemLongClick(list, new View(main), rowOf(list, "Team"), 0);
        option(main, main.getString(R.string.create_shared_group));
        dialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        AppDriver.pause(1000);
        dialogButton(android.content.DialogInterface.BUTTON_POSITIVE);
        AppDriver.pause(1000);
        dump(main);
        String url = ((android.widget.TextView) shown(main).getView().findViewById(R.id.link_group_url)).getText().toString();
        com.solrinia.engine.Server.requestToJoin(b, url, "let me in");
        AppDriver.pause(1000);
        ListView reqs = (ListView) main.findViewById(R.id.navigation_menu_files_listview);
        System.out.println("REQS " + reqs.getAdapter().getCount());
        StringBuilder sb = new StringBuilder();
        Start.texts(main.findViewById(R.id.navigation_menu_recent_title_textview), sb);
        if (reqs.getAdapter().getCount() > 0) Start.texts(reqs.getAdapter().getView(0, null, reqs), sb);
        System.out.println(sb);
        reqs.performItemClick(new View(main), 0, 0);
        Activity join = Start.settle(main);
        System.out.println("JOIN " + join);
        sb = new StringBuilder(); Start.texts(join.getWindow().getDecorView(), sb); System.out.println(sb);
        join.findViewById(R.id.btn_accept).performClick();
        AppDriver.waitFor(join::isFinishing);
        AppDriver.pause(500);
        System.out.println("REQS " + reqs.getAdapter().getCount());
        tap(main, R.id.btn_detail_members);
        dump(main);
    }

    static void tap(Activity main, int id) {
        View v = shown(main).getView().findViewById(id);
        assertTrue(v.performClick());
        AppDriver.pause(300);
    }

    static void dump(Activity main) {
        Fragment f = shown(main);
        StringBuilder sb = new StringBuilder();
        Start.texts(f.getView(), sb);
        System.out.println("SHOWN " + f + "\n" + sb);
    }
}
