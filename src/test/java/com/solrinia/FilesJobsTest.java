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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import com.solrinia.data.UserConfig;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilesJobsTest {

    /** A new install in a new process (the JVM keeps the app's singletons); sounds play. */
    @Before
    public void freshInstall() throws Exception {
        AppDriver.freshInstall();
        UserConfig.getInstance().remove("key_local_path");
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        storage(STORAGE.getPath());
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 1000, 500, 500);
    }

    /**
     * The chooser lists the storages it finds in /proc/mounts, as on a device, where the primary
     * storage is a mount point; here a tmpfs mount of the host stands for it.
     */
    static final java.io.File STORAGE = new java.io.File("/dev/shm");
    final List<java.io.File> made = new ArrayList<java.io.File>();

    @After
    public void cleanUp() throws Exception {
        storage(null);
        for (java.io.File d : made) {
            for (java.io.File f : d.listFiles()) {
                f.delete();
            }
            d.delete();
        }
    }

    static void storage(String path) throws Exception {
        java.lang.reflect.Field f = com.solrinia.filemenu.StorageHelper.class.getDeclaredField("externalStoragePath");
        f.setAccessible(true);
        f.set(null, path);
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
    java.io.File localDir(String name) {
        java.io.File d = new java.io.File(STORAGE, name + System.nanoTime());
        d.mkdirs();
        made.add(d);
        return d;
    }

    static ListView chooserList(Activity main) {
        return (ListView) top(main).getView().findViewById(R.id.chooser_file_list);
    }

    static String read(java.io.File f) throws Exception {
        return new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8");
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
        java.io.File dir = localDir("upl");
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
        java.io.File dir = localDir("dl");
        Activity main = openMyFiles("download@example.com");
        put("/notes.txt", "remote notes".getBytes());
        pullToRefresh(main);
        AppDriver.waitFor(() -> rows(main).contains("notes.txt"));
        menuAction(main, "notes.txt", R.string.download_to_local);
        // Robolectric's network is mobile data, where the download waits for the user's yes.
        assertEquals(main.getString(R.string.confirm_to_dl_no_wifi), Shadows.shadowOf(dialog()).getMessage().toString());
        answer(null, DialogInterface.BUTTON_POSITIVE);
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
        pullToRefresh(main);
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
        AppDriver.waitFor(() -> AppDriver.screen(main).contains("report-2024"));
        assertFalse(AppDriver.screen(main).contains("Music"));
    }

    @Test
    public void syncAFolderToLocalThenCancel() throws Exception {
        java.io.File dir = localDir("sync");
        Activity main = openMyFiles("sync@example.com", "/Album");
        put("/Album/pic.txt", "pixels".getBytes());
        menuAction(main, "Album", R.string.sync_to_local);
        AppDriver.waitFor(() -> top(main).getView().findViewById(R.id.chooser_file_list) != null);
        AppDriver.waitFor(() -> { try { tap(chooserList(main), dir.getName(), false); return true; } catch (AssertionError e) { return false; } });
        AppDriver.click(main, R.id.btn_confirm_action);
        answer(null, DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitFor(() -> new java.io.File(dir, "pic.txt").length() == 6);
        // The synced-folders page lists it.
        ListView menu = (ListView) main.findViewById(R.id.navigation_menu_listview);
        menu.performItemClick(menu.getAdapter().getView(2, null, menu), 2, 2);
        AppDriver.waitFor(() -> AppDriver.screen(main).contains("Album"));
        // Back in My files, cancel the sync.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        AppDriver.waitFor(() -> top(main) instanceof MyFilesFragment && rows(main).contains("Album"));
        menuAction(main, "Album", R.string.quit_sync_to_local);
        answer(null, DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitFor(() -> !((com.solrinia.fsync.Folder) at("/Album")).isSyncedLocally());
    }

    @Test
    public void multiSelectDeletesTheCheckedRows() throws Exception {
        Activity main = openMyFiles("multi@example.com", "/A", "/B", "/C");
        AppDriver.click(main, R.id.toggle_selection);
        tap(main, "A", false);
        tap(main, "C", false);
        assertEquals(main.getString(R.string.delete_operator, 2),
                ((TextView) main.findViewById(R.id.first_action)).getText().toString());
        AppDriver.click(main, R.id.first_action);
        answer(null, DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitFor(() -> rows(main).equals(List.of("B")));
        assertFalse(exists("/A") || exists("/C"));
    }

    @Test
    public void folderNameMustBeGivenAndNew() throws Exception {
        Activity main = openMyFiles("names@example.com", "/Docs");
        AppDriver.click(main, R.id.menu_layout);
        AppDriver.click(main, R.id.layout_menu_new_folder);
        answer("", DialogInterface.BUTTON_POSITIVE);
        assertEquals(main.getString(R.string.enter_folder_name), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog().isShowing());
        answer("Docs", DialogInterface.BUTTON_POSITIVE);
        AppDriver.waitFor(() -> main.getString(R.string.operation_failure).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("Docs"), rows(main));
    }

    @Test
    public void aFailedMoveSaysSoAndKeepsTheFiles() throws Exception {
        Activity main = openMyFiles("movefail@example.com", "/Docs", "/Old", "/Docs/Old");
        menuAction(main, "Old", R.string.move);
        AppDriver.waitFor(() -> rows(main).equals(List.of("Docs")));
        tap(main, "Docs", false);
        AppDriver.waitFor(() -> rows(main).equals(List.of("Old")));
        top(main).getView().findViewById(R.id.first_action).performClick();
        AppDriver.waitFor(() -> main.getString(R.string.operation_failure).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(exists("/Old") && exists("/Docs/Old"));
    }

    static void layout(Activity main) {
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    @Test
    public void sortFromTheListHeader() throws Exception {
        Activity main = openMyFiles("sort@example.com", "/Alpha", "/Beta", "/Gamma");
        layout(main);
        list(main).header.findViewById(R.id.item_view_header_bottom_sort).performClick();
        PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView options = popup.getContentView().findViewById(R.id.sort_option_list);
        View row = options.getAdapter().getView(0, null, options);
        find(row, TextView.class).performClick();
        AppDriver.waitFor(() -> rows(main).equals(List.of("Gamma", "Beta", "Alpha")));
        assertFalse(popup.isShowing());
    }

    static void drag(View v, float fromY, float toY) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 0, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, 2, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, 1, 100, toY, 0));
        AppDriver.pause(200);
    }

    @Test
    public void loadMoreAtTheEndAndPullToRefresh() throws Exception {
        String[] many = new String[30];
        for (int i = 0; i < 30; i++) {
            many[i] = String.format("/F%02d", i);
        }
        Activity main = openMyFiles("paging@example.com", many);
        assertEquals(26, rows(main).size());
        layout(main);
        for (int i = 0; i < 10 && rows(main).size() < 30; i++) {
            drag(list(main), 500, 50);
            layout(main);
        }
        assertEquals(30, rows(main).size());
        SolriniaApplication.fileSynchronizer.createFolder("/A-new", false);
        pullToRefresh(main);
        AppDriver.waitFor(() -> rows(main).get(0).equals("A-new"));
    }

    static void pullToRefresh(Activity main) {
        list(main).setSelection(0);
        layout(main);
        drag(list(main), 100, 700);
    }

    @Test
    public void thumbnailsOfImagesShowInTheList() throws Exception {
        Activity main = openMyFiles("thumbs@example.com");
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(200, 100, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", png);
        put("/pic.png", png.toByteArray());
        pullToRefresh(main);
        AppDriver.waitFor(() -> rows(main).contains("pic.png"));
        ListAdapter ad = list(main).getAdapter();
        android.widget.ImageView[] icon = new android.widget.ImageView[1];
        AppDriver.waitFor(() -> {
            for (int i = 0; i < ad.getCount(); i++) {
                if (ad.getItem(i) instanceof FileItem) {
                    icon[0] = ad.getView(i, null, list(main)).findViewById(R.id.image_preview);
                }
            }
            AppDriver.pause(300);
            return icon[0].getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                    && ((android.graphics.drawable.BitmapDrawable) icon[0].getDrawable()).getBitmap().getWidth() == 96;
        });
    }
    @Test
    public void previewAnImageFromTheFileMenu() throws Exception {
        Activity main = openMyFiles("preview@example.com");
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(2000, 1000, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        put("/big.png", png.toByteArray());
        pullToRefresh(main);
        AppDriver.waitFor(() -> rows(main).contains("big.png"));
        menuAction(main, "big.png", R.string.preview);
        android.content.Intent seen = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(com.solrinia.ui.ImageDetailActivity.class.getName(), seen.getComponent().getClassName());
        Activity viewer = Start.settle(org.robolectric.Robolectric.buildActivity(com.solrinia.ui.ImageDetailActivity.class, seen).setup().get());
        android.widget.ImageView image = viewer.findViewById(R.id.imageView);
        AppDriver.waitFor(() -> image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        // The engine's 960-pixel preview is what the viewer shows, kept in previewDir by hash.
        java.io.File kept = new java.io.File(SolriniaApplication.previewDir, ((Syncable) at("/big.png")).getHashString() + ".png");
        assertEquals(960, javax.imageio.ImageIO.read(kept).getWidth());
        assertEquals("big.png", ((TextView) viewer.findViewById(R.id.top_title_view)).getText().toString());
    }
}
