package com.solrinia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solrinia.Solrinia.SortOrder;
import com.solrinia.Solrinia.SortParameter;
import com.solrinia.fsync.FSObject;
import com.solrinia.fsync.FileStatus;
import com.solrinia.fsync.ProgressEvent;
import com.solrinia.ui.ImageDetailActivity;
import com.solrinia.ui.MyFilesFragment;
import com.solrinia.ui.RevisionFragmet;
import com.solrinia.ui.SlidingMenuContentActivity;
import com.solrinia.view.ListItemView;
import com.solrinia.view.OptionItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/**
 * Recycle bin, revisions, transfers and downloaded files, driven from the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BinJobsTest {

    // Menu rows of the main screen (NavigationMenuFragment.menuCommands).
    static final int FILES = 0, BIN = 4, DOWNLOADED = 5;
    // Labels the recycle-bin row popup offers (RecycleBin.prepareOptions).
    static final int RESTORE = 2131427562, PURGE = 2131427563, REVISION = 2131427604;

    /** A new install in a new process: the JVM keeps the app's singletons between tests. */
    @Before
    public void freshInstall() {
        AppDriver.freshInstall();
    }


    static Syncable at(String path) {
        try {
            return SolriniaApplication.fileSynchronizer.getSyncable(path);
        } catch (YException e) {
            throw new AssertionError(e);
        }
    }

    static String status(String path) {
        return String.valueOf(((FileStatus) at(path).getStatus()).getCode());
    }

    static File local(byte[] data) throws Exception {
        File f = File.createTempFile("bin", ".dat");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        return f;
    }

    /** Starts an upload through the sync layer, as the upload task does. */
    static void send(String remote, byte[] data) throws Exception {
        SolriniaApplication.fileSynchronizer.uploadFile(remote, local(data).getPath(), false, false);
    }

    /** Uploads and waits until the server holds these bytes. */
    static void put(String remote, byte[] data) throws Exception {
        send(remote, data);
        AppDriver.waitFor(() -> at(remote) != null && at(remote).getSize() == data.length
                && status(remote).equals("STATUS_ACTIVE"));
    }

    static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    static void idle() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    /** The row view a list shows at this position (position 0 is the list's header). */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static void tap(ListView list, int position) {
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
        idle();
    }

    static void openMenu(Activity main, int position) {
        tap(list(main, R.id.navigation_menu_listview), position);
    }

    /** Picks the entry with this label in the popup that is showing. */
    static void choose(int label) {
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        AdapterView<?> options = find(popup.getContentView());
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            Object o = options.getAdapter().getItem(i);
            if ((o instanceof OptionItem ? ((OptionItem) o).labelRes : (Integer) o) == label) {
                options.performItemClick(options.getAdapter().getView(i, null, options), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no option " + RuntimeEnvironment.getApplication().getString(label));
    }

    static AdapterView<?> find(View v) {
        if (v instanceof AdapterView)
            return (AdapterView<?>) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            AdapterView<?> a = find(((ViewGroup) v).getChildAt(i));
            if (a != null)
                return a;
        }
        return null;
    }

    static boolean inBin(String name) {
        SyncableIterator it = SolriniaApplication.fileSynchronizer.getTrash().iterator(SortParameter.BY_NAME, SortOrder.ASCENDING);
        while (it.hasNext())
            if (((FSObject) it.next()).getName().equals(name))
                return true;
        return false;
    }

    /** Signs in, stores two files and moves them to the recycle bin, then opens the bin page. */
    static Activity binWithTwoFiles(String email) throws Exception {
        Activity main = AppDriver.signIn(email, "secret123");
        put("/a.txt", "aaa".getBytes());
        put("/b.txt", "bbbb".getBytes());
        ((FSObject) at("/a.txt")).remove();
        ((FSObject) at("/b.txt")).remove();
        openMenu(main, BIN);
        AppDriver.waitFor(() -> AppDriver.screen(main).contains("a.txt") && AppDriver.screen(main).contains("b.txt"));
        return main;
    }

    // ---- recycle bin ----

    @Test
    public void recycleBinRestoresOneFileAndPurgesTheOther() throws Exception {
        Activity main = binWithTwoFiles("bin-job@example.com");
        ListView bin = list(main, R.id.listView);
        tap(bin, 1);
        choose(RESTORE);
        AppDriver.waitFor(() -> !AppDriver.screen(main).contains("a.txt"));
        assertEquals(3, at("/a.txt").getSize());
        tap(bin, 1);
        choose(PURGE);
        AppDriver.waitFor(() -> !AppDriver.screen(main).contains("b.txt"));
        assertNull(at("/b.txt"));
        assertFalse(inBin("b.txt"));
    }

    @Test
    public void recycleBinEditModeActsOnTheCheckedRowsOnly() throws Exception {
        Activity main = binWithTwoFiles("bin-edit@example.com");
        ListView bin = list(main, R.id.listView);
        AppDriver.click(main, R.id.edit_button);
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_bar).getVisibility());
        tap(bin, 1);
        tap(bin, 2);
        tap(bin, 2);
        AppDriver.click(main, R.id.restore_button);
        AppDriver.waitFor(() -> !AppDriver.screen(main).contains("a.txt"));
        assertNotNull(at("/a.txt"));
        assertTrue(inBin("b.txt"));
        assertEquals(View.GONE, main.findViewById(R.id.bottom_bar).getVisibility());
        AppDriver.click(main, R.id.edit_button);
        tap(bin, 1);
        AppDriver.click(main, R.id.delete_button);
        AppDriver.waitFor(() -> !AppDriver.screen(main).contains("b.txt"));
        assertFalse(inBin("b.txt"));
        assertNull(at("/b.txt"));
    }

    @Test
    public void recycleBinReportsAFailedRestoreAndLeavesEditMode() throws Exception {
        Activity main = binWithTwoFiles("bin-fail@example.com");
        AppDriver.click(main, R.id.edit_button);
        tap(list(main, R.id.listView), 1);
        SolriniaApplication.fileSynchronizer.getTrash().purge((FSObject) ((com.solrinia.data.FileItem)
                list(main, R.id.listView).getAdapter().getItem(1)).getSyncable());
        AppDriver.click(main, R.id.restore_button);
        String failed = main.getString(R.string.not_delete);
        AppDriver.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, main.findViewById(R.id.bottom_bar).getVisibility());
        assertEquals(main.getString(R.string.text_edit),
                ((android.widget.Button) main.findViewById(R.id.edit_button)).getText().toString());
    }

    // ---- revisions ----

    /** Stores two revisions of /r.txt, then opens its revisions from the file's menu in My files. */
    static Activity revisionsOfAFile(String email) throws Exception {
        Activity main = AppDriver.signIn(email, "secret123");
        put("/r.txt", "one".getBytes());
        put("/r.txt", "second".getBytes());
        openMenu(main, FILES);
        AppDriver.waitFor(() -> AppDriver.screen(main).contains("r.txt"));
        ListView files = list(main, R.id.list);
        files.getOnItemLongClickListener().onItemLongClick(files, row(files, 1), 1, 1);
        choose(REVISION);
        AppDriver.waitFor(() -> AppDriver.screen(main).contains(main.getString(R.string.txt_current_rev)));
        return main;
    }

    @Test
    public void revertsAFileToItsOlderRevision() throws Exception {
        Activity main = revisionsOfAFile("rev-job@example.com");
        String shown = AppDriver.screen(main);
        assertTrue(shown, shown.indexOf("6B") < shown.indexOf("3B"));
        assertTrue(shown, shown.indexOf(main.getString(R.string.txt_current_rev)) < shown.indexOf("3B"));
        tap(list(main, R.id.revision_list), 2);
        choose(R.string.text_revert_revision);
        AppDriver.waitFor(() -> AppDriver.page(main, R.id.content_frame) instanceof MyFilesFragment
                && !AppDriver.page(main, R.id.content_frame).isHidden());
        assertEquals(3, at("/r.txt").getSize());
        assertEquals(3, at("/r.txt").getRevisions().length);
    }

    @Test
    public void theCurrentRevisionOffersNoRevert() throws Exception {
        Activity main = revisionsOfAFile("rev-current@example.com");
        PopupWindow before = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(list(main, R.id.revision_list), 1);
        PopupWindow after = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(after == before && !after.isShowing());
        assertTrue(AppDriver.page(main, R.id.content_frame) instanceof RevisionFragmet);
        assertEquals(2, at("/r.txt").getRevisions().length);
    }

    // ---- transfers ----

    /** Starts 16 MB uploads (they take seconds each and run one at a time), opens Transfers. */
    static Activity transfersOf(String email, String... names) throws Exception {
        Activity main = AppDriver.signIn(email, "secret123");
        openMenu(main, FILES);
        for (String n : names)
            send("/" + n, new byte[16 << 20]);
        AppDriver.click(main, R.id.transferring_btn);
        AppDriver.waitFor(() -> AppDriver.screen(main).contains(names[names.length - 1]));
        return main;
    }

    /** The list position of the transfer row for this file. */
    static int rowOf(ListView rows, String name) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            Object o = rows.getAdapter().getItem(i);
            if (o != null && ((FSObject) ((com.solrinia.data.FileItem) o).getSyncable()).getName().equals(name))
                return i;
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void transfersArePausedResumedAndCancelled() throws Exception {
        Activity main = transfersOf("tr-job@example.com", "t1.bin", "t2.bin", "t3.bin");
        assertTrue(AppDriver.screen(main).contains(main.getString(R.string.transfer_count_files, 3)));
        AppDriver.click(main, R.id.right_button);
        choose(R.string.transfer_pause_all);
        // t1 runs first; t2 and t3 wait their turn, so they are surely still transferring
        AppDriver.waitFor(() -> status("/t2.bin").equals("STATUS_PAUSED") && status("/t3.bin").equals("STATUS_PAUSED"));
        String paused = main.getString(R.string.transfer_paused);
        AppDriver.waitFor(() -> AppDriver.screen(main).split(paused, -1).length >= 3);
        ListView rows = list(main, R.id.transfer_page_scroll_view);
        tap(rows, rowOf(rows, "t2.bin"));
        choose(R.string.transfer_continue);
        AppDriver.waitFor(() -> status("/t2.bin").equals("STATUS_UPLOADING"));
        tap(rows, rowOf(rows, "t2.bin"));
        choose(R.string.transfer_cancel);
        AppDriver.waitFor(() -> !AppDriver.screen(main).contains("t2.bin"));
        assertNull(at("/t2.bin"));
        assertEquals("STATUS_PAUSED", status("/t3.bin"));
        AppDriver.click(main, R.id.right_button);
        choose(R.string.transfer_cancel_all);
        AppDriver.waitFor(() -> at("/t3.bin") == null
                && AppDriver.screen(main).contains(main.getString(R.string.transfer_count_files, 0)));
        AppDriver.click(main, R.id.right_button);
        assertEquals(main.getString(R.string.transfer_nomore_items), ShadowToast.getTextOfLatestToast());
        AppDriver.click(main, R.id.transfer_back_button);
        idle();
        assertFalse(AppDriver.page(main, R.id.content_frame).isHidden());
        assertTrue(AppDriver.page(main, R.id.content_frame) instanceof MyFilesFragment);
    }

    @Test
    public void aSinglePauseLeavesTheOthersAndContinueAllResumesIt() throws Exception {
        Activity main = transfersOf("tr-single@example.com", "u1.bin", "u2.bin");
        ListView rows = list(main, R.id.transfer_page_scroll_view);
        tap(rows, rowOf(rows, "u2.bin"));
        choose(R.string.transfer_pause);
        AppDriver.waitFor(() -> status("/u2.bin").equals("STATUS_PAUSED"));
        assertNotNull(at("/u1.bin"));
        assertFalse(status("/u1.bin").equals("STATUS_PAUSED"));
        AppDriver.click(main, R.id.right_button);
        choose(R.string.transfer_continue_all);
        AppDriver.waitFor(() -> status("/u2.bin").equals("STATUS_UPLOADING"));
        AppDriver.click(main, R.id.right_button);
        choose(R.string.transfer_cancel_all);
        AppDriver.waitFor(() -> at("/u2.bin") == null);
    }

    @Test
    public void aTransferRowShowsTheEngineSpeedInKBps() throws Exception {
        Activity main = transfersOf("tr-speed@example.com", "s1.bin", "s2.bin");
        // s2 waits for s1, so this event of the engine (8 of 16 MB done at 2048 KB/s) stays on its row.
        Syncable s2 = at("/s2.bin");
        SolriniaApplication.syncCallback.onUploadProgress(new ProgressEvent() {
            public Syncable getObject() { return s2; }
            public long getFinishedSize() { return 8 << 20; }
            public long getTotalSize() { return 16 << 20; }
            public double getTransferSpeed() { return 2048; }
            public int getType() { return SyncEvent.EVT_OBJ_UPLOAD_PROGRESS; }
            public Date getCreatedTime() { return null; }
            public User getCreator() { return null; }
            public String getId() { return null; }
            public SyncEvent.EventCategory getCategory() { return null; }
            public String getSourceDevice() { return null; }
        });
        AppDriver.waitFor(() -> AppDriver.screen(main).contains("8MB/16MB. 2MB/s - 4" + main.getString(R.string.second)));
        AppDriver.click(main, R.id.right_button);
        choose(R.string.transfer_cancel_all);
        AppDriver.waitFor(() -> at("/s2.bin") == null);
    }

    // ---- downloaded files ----

    static File download(String remote) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dl");
        dir.mkdirs();
        File target = new File(dir, ((FSObject) at(remote)).getName());
        ((FSObject) at(remote)).downloadTo(target.getPath(), false, true);
        AppDriver.waitFor(() -> target.exists());
        return target;
    }

    @Test
    public void downloadedFilesAreListedOpenedAndDeleted() throws Exception {
        Activity main = AppDriver.signIn("dl-job@example.com", "secret123");
        put("/d.txt", "hello".getBytes());
        put("/p.png", png());
        File text = download("/d.txt");
        download("/p.png");
        openMenu(main, DOWNLOADED);
        AppDriver.waitFor(() -> AppDriver.screen(main).contains("d.txt") && AppDriver.screen(main).contains("p.png"));
        ListView rows = list(main, R.id.files_list);
        tap(rows, 1);
        Intent open = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(text.getAbsolutePath(), new File(open.getData().getPath()).getAbsolutePath());
        tap(rows, 2);
        Intent view = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals("/p.png", view.getStringExtra("remote_path"));
        Activity viewer = Robolectric.buildActivity(ImageDetailActivity.class, view).setup().get();
        AppDriver.click(viewer, R.id.image_detail_menu_btn);
        idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.waitFor(() -> at("/p.png") == null);
        assertTrue(inBin("p.png"));
        openMenu(main, DOWNLOADED);
        AppDriver.waitFor(() -> AppDriver.screen(main).contains("d.txt") && !AppDriver.screen(main).contains("p.png"));
    }

    @Test
    public void downloadedThumbnailsStayOnTheirRowsAndTheMenuButtonToggles() throws Exception {
        Activity main = AppDriver.signIn("dl-rows@example.com", "secret123");
        SolriniaApplication.fileSynchronizer.createFolder("/A", false);
        put("/z.png", png());
        download("/A");
        download("/z.png");
        openMenu(main, DOWNLOADED);
        AppDriver.waitFor(() -> AppDriver.screen(main).contains("z.png"));
        ListView rows = list(main, R.id.files_list);
        assertNull(((ListItemView) row(rows, 1)).getIconView().getTag());
        assertNotNull(((ListItemView) row(rows, 2)).getIconView().getTag());
        SlidingMenuContentActivity host = (SlidingMenuContentActivity) main;
        assertFalse(host.applyOrientation().isMenuShowing());
        AppDriver.click(main, R.id.btn_action);
        idle();
        assertTrue(host.applyOrientation().isMenuShowing());
        AppDriver.click(main, R.id.btn_action);
        idle();
        assertFalse(host.applyOrientation().isMenuShowing());
    }
}
