package com.solrinia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solrinia.data.FileItem;
import com.solrinia.fsync.FSObject;
import com.solrinia.ui.MyFilesFragment;
import com.solrinia.view.OverScrollView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import com.solrinia.data.PageStacks;
import com.solrinia.data.UserConfig;
import com.solrinia.db.DatabaseManager;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilesJobsTest {

    /** A new install in a new process (the JVM keeps the app's singletons); sounds play. */
    @Before
    public void freshInstall() {
        DatabaseManager.getInstance().clearAll();
        UserConfig.getInstance().remove("firstlaunch");
        UserConfig.getInstance().remove("key_local_path");
        PageStacks.getInstance().clearFragments();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    // ---- helpers: what the user does and sees ----

    /** Signs in with a new account holding the given remote folders and opens My files from the menu. */
    static Activity openMyFiles(String email, String... folders) throws Exception {
        Activity main = AppDriver.signIn(email, "secret123");
        for (String f : folders) {
            SolriniaApplication.fileSynchronizer.createFolder(f, false);
        }
        ListView menu = (ListView) main.findViewById(R.id.navigation_menu_listview);
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        AppDriver.waitFor(() -> top(main) instanceof MyFilesFragment && !rows(main).isEmpty() == (folders.length > 0));
        return main;
    }

    static Fragment top(Activity main) {
        return AppDriver.page(main, R.id.content_frame);
    }

    static OverScrollView list(Activity main) {
        return (OverScrollView) top(main).getView().findViewById(R.id.list);
    }

    /** Names of the rows the top file list shows, in order. */
    static List<String> rows(Activity main) {
        List<String> out = new ArrayList<String>();
        ListAdapter ad = list(main).getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            if (ad.getItem(i) instanceof FileItem) {
                View v = ad.getView(i, null, list(main));
                out.add(((TextView) v.findViewById(R.id.labels_title)).getText().toString());
            }
        }
        return out;
    }

    static void tap(Activity main, String name, boolean longPress) {
        tap(list(main), name, longPress);
    }

    /** Taps (or long-presses) the row of a list that shows this name. */
    static void tap(ListView lv, String name, boolean longPress) {
        ListAdapter ad = lv.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            View v = ad.getView(i, null, lv);
            StringBuilder sb = new StringBuilder();
            Start.texts(v, sb);
            if (ad.getItem(i) != null && (sb.toString()).startsWith(name + "\n")) {
                if (longPress) {
                    lv.getOnItemLongClickListener().onItemLongClick(lv, v, i, ad.getItemId(i));
                } else {
                    lv.performItemClick(v, i, ad.getItemId(i));
                }
                AppDriver.pause(100);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Long-presses a row and picks an entry of the file menu by its label. */
    static void menuAction(Activity main, String name, int label) throws Exception {
        tap(main, name, true);
        java.lang.reflect.Field f = MyFilesFragment.class.getDeclaredField("overlayView");
        f.setAccessible(true);
        PopupWindow popup = (PopupWindow) f.get(top(main));
        assertTrue(popup.isShowing());
        AdapterView<?> grid = popup.getContentView().findViewById(R.id.popupIconGrid);
        String text = main.getString(label);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View v = grid.getAdapter().getView(i, null, (ViewGroup) grid);
            if (text.equals(((TextView) v.findViewById(R.id.option_text)).getText().toString())) {
                grid.performItemClick(v, i, i);
                AppDriver.pause(100);
                return;
            }
        }
        throw new AssertionError("no menu entry " + text);
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    static void answer(String text, int button) {
        AlertDialog d = dialog();
        if (text != null) {
            EditText e = find(d.getWindow().getDecorView(), EditText.class);
            e.setText(text);
        }
        d.getButton(button).performClick();
        AppDriver.pause(100);
    }

    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    static boolean exists(String path) {
        try {
            return SolriniaApplication.fileSynchronizer.getSyncable(path) != null;
        } catch (YException e) {
            return false;
        }
    }


    /** Uploads bytes to a remote path through the sync layer (another client) and waits until stored. */
    static void put(String remote, byte[] data) throws Exception {
        java.io.File f = java.io.File.createTempFile("files", ".dat");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        SolriniaApplication.fileSynchronizer.uploadFile(remote, f.getPath(), false, false);
        AppDriver.waitFor(() -> {
            try {
                Syncable s = SolriniaApplication.fileSynchronizer.getSyncable(remote);
                return s != null && s.getSize() == data.length
                        && !SolriniaApplication.fileSynchronizer.transferringIterator().hasNext();
            } catch (YException e) {
                return false;
            }
        });
    }

    /** A folder on the device's storage, as the local chooser lists it. */
    static java.io.File localDir(String name) {
        java.io.File d = new java.io.File(com.solrinia.filemenu.StorageHelper.getExternalStoragePath(), name);
        d.mkdirs();
        return d;
    }

    static ListView chooserList(Activity main) {
        return (ListView) top(main).getView().findViewById(R.id.chooser_file_list);
    }

    static String read(java.io.File f) throws Exception {
        return new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8");
    }

    static String screen(Activity main) {
        StringBuilder sb = new StringBuilder();
        Start.texts(main.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    // ---- jobs ----

    @Test
    public void browseFoldersAndOpenOne() throws Exception {
        Activity main = openMyFiles("browse@example.com", "/Docs", "/Music", "/Docs/Letters", "/Docs/Bills");
        assertEquals(List.of("Docs", "Music"), rows(main));
        tap(main, "Docs", false);
        AppDriver.waitFor(() -> rows(main).contains("Letters"));
        assertEquals(List.of("Bills", "Letters"), rows(main));
    }

    @Test
    public void createFolderFromTheDrawer() throws Exception {
        Activity main = openMyFiles("create@example.com", "/Docs");
        AppDriver.click(main, R.id.menu_layout);
        AppDriver.click(main, R.id.layout_menu_new_folder);
        answer("Photos", DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitFor(() -> rows(main).contains("Photos"));
        assertTrue(exists("/Photos"));
    }

    @Test
    public void renameFromTheFileMenu() throws Exception {
        Activity main = openMyFiles("rename@example.com", "/Docs");
        menuAction(main, "Docs", R.string.rename);
        answer("Papers", DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitFor(() -> rows(main).contains("Papers"));
        assertFalse(exists("/Docs"));
    }

    @Test
    public void deleteToTheRecycleBin() throws Exception {
        Activity main = openMyFiles("delete@example.com", "/Docs", "/Old");
        menuAction(main, "Old", R.string.move_to_recycle_bin);
        answer(null, DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitFor(() -> !rows(main).contains("Old"));
        assertEquals(List.of("Docs"), rows(main));
        assertTrue(SolriniaApplication.fileSynchronizer.getTrash().iterator(
                Solrinia.SortParameter.BY_NAME, Solrinia.SortOrder.ASCENDING).size() == 1);
    }

    @Test
    public void moveWithTheFolderChooser() throws Exception {
        Activity main = openMyFiles("move@example.com", "/Docs", "/Old");
        menuAction(main, "Old", R.string.move);
        AppDriver.waitFor(() -> rows(main).equals(List.of("Docs")));
        AppDriver.click(main, R.id.first_action);
        tap(main, "Docs", false);
        AppDriver.waitFor(() -> ((TextView) top(main).getView().findViewById(R.id.first_action)).isShown());
        top(main).getView().findViewById(R.id.first_action).performClick();
        AppDriver.waitFor(() -> exists("/Docs/Old"));
        AppDriver.waitFor(() -> rows(main).equals(List.of("Docs")));
    }

    @Test
    public void uploadTwoLocalFilesThroughTheChooser() throws Exception {
        java.io.File dir = localDir("upl" + System.nanoTime());
        try (FileOutputStream o = new FileOutputStream(new java.io.File(dir, "a.txt"))) { o.write("alpha".getBytes()); }
        try (FileOutputStream o = new FileOutputStream(new java.io.File(dir, "b.txt"))) { o.write("beta".getBytes()); }
        Activity main = openMyFiles("upload@example.com", "/Docs");
        AppDriver.click(main, R.id.menu_layout);
        AppDriver.click(main, R.id.layout_menu_upload);
        AppDriver.waitFor(() -> top(main).getView().findViewById(R.id.chooser_file_list) != null);
        tap(chooserList(main), dir.getName(), false);
        AppDriver.waitFor(() -> { try { tap(chooserList(main), "a.txt", false); return true; } catch (AssertionError e) { return false; } });
        tap(chooserList(main), "b.txt", false);
        AppDriver.click(main, R.id.btn_ok);
        AppDriver.waitFor(() -> top(main) instanceof MyFilesFragment && rows(main).equals(List.of("Docs", "a.txt", "b.txt")));
        AppDriver.waitFor(() -> exists("/b.txt") && ((Syncable) at("/b.txt")).getSize() == 4);
    }

    static Object at(String path) {
        try {
            return SolriniaApplication.fileSynchronizer.getSyncable(path);
        } catch (YException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void downloadToALocalFolder() throws Exception {
        java.io.File dir = localDir("dl" + System.nanoTime());
        Activity main = openMyFiles("download@example.com");
        put("/notes.txt", "remote notes".getBytes());
        ((MyFilesFragment) top(main)).onStart2();
        AppDriver.waitFor(() -> rows(main).contains("notes.txt"));
        menuAction(main, "notes.txt", R.string.download_to_local);
        AppDriver.waitFor(() -> top(main).getView().findViewById(R.id.chooser_file_list) != null);
        AppDriver.waitFor(() -> { try { tap(chooserList(main), dir.getName(), false); return true; } catch (AssertionError e) { return false; } });
        AppDriver.click(main, R.id.btn_confirm_action);
        java.io.File got = new java.io.File(dir, "notes.txt");
        AppDriver.waitFor(() -> got.length() == 12);
        assertEquals("remote notes", read(got));
        AppDriver.waitFor(() -> top(main) instanceof MyFilesFragment);
    }

    @Test
    public void openAFileInAnotherApp() throws Exception {
        Activity main = openMyFiles("open@example.com");
        put("/readme.txt", "hello".getBytes());
        ((MyFilesFragment) top(main)).onStart2();
        AppDriver.waitFor(() -> rows(main).contains("readme.txt"));
        tap(main, "readme.txt", false);
        android.content.Intent[] seen = new android.content.Intent[1];
        AppDriver.waitFor(() -> (seen[0] = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(android.content.Intent.ACTION_VIEW, seen[0].getAction());
        assertEquals("text/plain", seen[0].getType());
        assertEquals("hello", read(new java.io.File(seen[0].getData().getPath())));
    }

    @Test
    public void searchFindsFilesByName() throws Exception {
        Activity main = openMyFiles("search@example.com", "/Docs", "/Docs/report-2024", "/Music");
        list(main).header.findViewById(R.id.item_view_header_search).performClick();
        AppDriver.waitFor(() -> main.findViewById(R.id.text_search_key) != null);
        EditText key = main.findViewById(R.id.text_search_key);
        key.setText("report");
        key.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        key.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
        key.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
        AppDriver.waitFor(() -> screen(main).contains("report-2024"));
        assertFalse(screen(main).contains("Music"));
    }
}
