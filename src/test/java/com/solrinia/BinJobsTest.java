package com.solrinia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solrinia.fsync.FSObject;
import com.solrinia.ui.RecycleBin;
import com.solrinia.view.OptionItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BinJobsTest {

    static String texts(Activity a) {
        StringBuilder sb = new StringBuilder();
        Start.texts(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /** Uploads bytes to a remote path through the sync layer and waits until the file is stored. */
    static FSObject put(String remote, byte[] data) throws Exception {
        java.io.File f = java.io.File.createTempFile("bin", ".dat");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        SolriniaApplication.fileSynchronizer.uploadFile(remote, f.getPath(), false, false);
        AppDriver.waitFor(() -> {
            try {
                Syncable s = SolriniaApplication.fileSynchronizer.getSyncable(remote);
                return s != null && s.getSize() == data.length
                        && SolriniaApplication.fileSynchronizer.transferringIterator() != null
                        && !SolriniaApplication.fileSynchronizer.transferringIterator().hasNext();
            } catch (YException e) {
                return false;
            }
        });
        return (FSObject) SolriniaApplication.fileSynchronizer.getSyncable(remote);
    }

    static Syncable at(String path) {
        try {
            return SolriniaApplication.fileSynchronizer.getSyncable(path);
        } catch (YException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the row of a list (data rows start after the list's header). */
    static void tap(ListView list, int position) {
        View v = list.getAdapter().getView(position, null, list);
        list.performItemClick(v, position, list.getAdapter().getItemId(position));
        AppDriver.waitFor(() -> true);
    }

    /** Picks the entry with this label in the popup that is showing. */
    static void choose(int label) {
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        AdapterView<?> list = find(popup.getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            int id = o instanceof OptionItem ? ((OptionItem) o).labelRes : (Integer) o;
            if (id == label) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                AppDriver.waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError("no option " + label);
    }

    static AdapterView<?> find(View v) {
        if (v instanceof AdapterView)
            return (AdapterView<?>) v;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                AdapterView<?> a = find(((android.view.ViewGroup) v).getChildAt(i));
                if (a != null)
                    return a;
            }
        return null;
    }

    static void openMenu(Activity main, int position) {
        ListView menu = (ListView) main.findViewById(R.id.navigation_menu_listview);
        tap(menu, position);
    }

    static void send(String remote, int size) throws Exception {
        java.io.File f = java.io.File.createTempFile("bin", ".dat");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        SolriniaApplication.fileSynchronizer.uploadFile(remote, f.getPath(), false, false);
    }

    static String status(String path) {
        return String.valueOf(((com.solrinia.fsync.FileStatus) at(path).getStatus()).getCode());
    }

    static byte[] png() throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    @Test
    public void exploreDownloaded() throws Exception {
        Activity main = AppDriver.signIn("bin4@example.com", "secret123");
        put("/d.txt", "hello".getBytes());
        put("/p.png", png());
        java.io.File dir = new java.io.File(RuntimeEnvironment.getApplication().getFilesDir(), "dl");
        dir.mkdirs();
        ((FSObject) at("/d.txt")).downloadTo(dir + "/d.txt", false, true);
        ((FSObject) at("/p.png")).downloadTo(dir + "/p.png", false, true);
        AppDriver.waitFor(() -> new java.io.File(dir, "p.png").exists() && new java.io.File(dir, "d.txt").exists());
        AppDriver.pause(500);
        openMenu(main, 5);
        System.out.println("DL " + texts(main) + AppDriver.page(main, R.id.content_frame));
        ListView list = (ListView) main.findViewById(R.id.files_list);
        tap(list, 1);
        System.out.println("NEXT " + Shadows.shadowOf(main).getNextStartedActivity());
        tap(list, 2);
        android.content.Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        System.out.println("NEXT " + next + " " + next.getExtras());
    }

    @Test
    public void exploreTransfers() throws Exception {
        Activity main = AppDriver.signIn("bin3@example.com", "secret123");
        openMenu(main, 0);
        send("/t1.bin", 16 << 20);
        send("/t2.bin", 16 << 20);
        send("/t3.bin", 16 << 20);
        AppDriver.click(main, R.id.transferring_btn);
        AppDriver.waitFor(() -> texts(main).contains("t3.bin"));
        System.out.println("TR " + texts(main) + AppDriver.page(main, R.id.content_frame));
        AppDriver.click(main, R.id.right_button);
        choose(R.string.transfer_pause_all);
        AppDriver.waitFor(() -> status("/t1.bin").equals("STATUS_PAUSED") && status("/t3.bin").equals("STATUS_PAUSED"));
        AppDriver.pause(300);
        System.out.println("PAUSED " + texts(main));
        ListView list = (ListView) main.findViewById(R.id.transfer_page_scroll_view);
        tap(list, 2);
        choose(R.string.transfer_continue);
        AppDriver.waitFor(() -> !status("/t2.bin").equals("STATUS_PAUSED"));
        AppDriver.pause(300);
        System.out.println("RESUMED " + status("/t2.bin") + texts(main));
        tap(list, 2);
        choose(R.string.transfer_cancel);
        AppDriver.waitFor(() -> !texts(main).contains("t2.bin"));
        System.out.println("CANCELLED " + texts(main));
        AppDriver.click(main, R.id.right_button);
        choose(R.string.transfer_cancel_all);
        AppDriver.waitFor(() -> !texts(main).contains("t3.bin"));
        System.out.println("ALL " + texts(main));
    }

    @Test
    public void exploreRev() throws Exception {
        Activity main = AppDriver.signIn("bin2@example.com", "secret123");
        put("/r.txt", "one".getBytes());
        put("/r.txt", "second".getBytes());
        openMenu(main, 0);
        AppDriver.waitFor(() -> texts(main).contains("r.txt"));
        System.out.println("FILES " + texts(main));
        ListView list = (ListView) main.findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) System.out.println(i + " " + list.getAdapter().getItem(i));
        View row = list.getAdapter().getView(1, null, list);
        list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 1);
        AppDriver.waitFor(() -> true);
        choose(2131427604);
        AppDriver.waitFor(() -> texts(main).contains("(current"));
        System.out.println("REV " + texts(main));
        ListView revs = (ListView) main.findViewById(R.id.revision_list);
        tap(revs, 2);
        choose(R.string.text_revert_revision);
        AppDriver.waitFor(() -> at("/r.txt").getSize() == 3);
        AppDriver.waitFor(() -> true);
        System.out.println("AFTER " + texts(main) + AppDriver.page(main, R.id.content_frame));
    }

    @Test
    public void explore() throws Exception {
        Activity main = AppDriver.signIn("bin1@example.com", "secret123");
        put("/a.txt", "aaa".getBytes());
        put("/b.txt", "bbbb".getBytes());
        ((FSObject) SolriniaApplication.fileSynchronizer.getSyncable("/a.txt")).remove();
        ((FSObject) SolriniaApplication.fileSynchronizer.getSyncable("/b.txt")).remove();
        openMenu(main, 4);
        System.out.println("PAGE " + AppDriver.page(main, R.id.content_frame));
        System.out.println(texts(main));
        ListView list = (ListView) main.findViewById(R.id.listView);
        tap(list, 1);
        choose(2131427562);
        AppDriver.waitFor(() -> !texts(main).contains("a.txt"));
        System.out.println("AFTER RESTORE " + texts(main));
        System.out.println("server a " + SolriniaApplication.fileSynchronizer.getSyncable("/a.txt"));
        tap(list, 1);
        choose(2131427563);
        AppDriver.waitFor(() -> !texts(main).contains("b.txt"));
        System.out.println("AFTER PURGE " + texts(main));
        System.out.println("trash " + SolriniaApplication.fileSynchronizer.getTrash().iterator(Solrinia.SortParameter.BY_NAME, Solrinia.SortOrder.ASCENDING).hasNext());
    }
}
