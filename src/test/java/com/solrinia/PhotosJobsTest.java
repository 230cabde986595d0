package com.solrinia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrinia.data.FileItem;
import com.solrinia.data.UserConfig;
import com.solrinia.filemenu.PhotoBackupManager;
import com.solrinia.fsync.FSObject;
import com.solrinia.fsync.Folder;
import com.solrinia.service.SolriniaService;
import com.solrinia.ui.AlbumFragment;
import com.solrinia.ui.ImageDetailActivity;
import com.solrinia.ui.ImageGridActivity;
import com.solrinia.ui.MyFilesFragment;
import com.solrinia.ui.MyPhotosFragment;
import com.solrinia.ui.PhotoBackSettingFragment;
import com.solrinia.ui.PhotoLocalChooserFragment;
import com.solrinia.ui.TurnBackupPhotoOnFragment;
import com.solrinia.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

/**
 * Photo backup, My Photos, the album picker, the image viewer and grid, thumbnails,
 * driven from the app's start with photos put into the device's DCIM folders.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotosJobsTest {

    private ServiceController<SolriniaService> service;
    private static int shade = 0x102030;

    @Before
    public void freshDevice() throws Exception {
        // A new process: no service yet, an empty DCIM folder, sounds that play, the device on Wi-Fi.
        SolriniaService.isServiceRunning = false;
        AppDriver.freshInstall();
        // On a device <external storage>/DCIM is the public DCIM folder; here they are two
        // folders, so one links to the other.
        File dcim = new File(SolriniaApplication.publicDcimDir);
        File dcimRoot = new File(SolriniaApplication.dcimRoot);
        for (File d : new File[] {dcim, dcimRoot}) {
            if (Files.exists(d.toPath(), java.nio.file.LinkOption.NOFOLLOW_LINKS)) {
                try (Stream<java.nio.file.Path> all = Files.walk(d.toPath())) {
                    all.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
                }
            }
        }
        dcim.mkdirs();
        dcimRoot.getParentFile().mkdirs();
        Files.createSymbolicLink(dcimRoot.toPath(), dcim.toPath());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void endProcess() {
        PhotoBackupManager.getInstance().resetBackup();
        if (service != null) {
            service.destroy();
        }
        // The scan loop sleeps between scans; wake it until it sees that it was stopped.
        AppDriver.waitFor(() -> wakeScanLoops() == 0);
    }

    /** Wakes each backup scan loop from its sleep; returns how many there are. */
    private static int wakeScanLoops() {
        int loops = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement e : t.getStackTrace()) {
                if (e.getClassName().endsWith("BackupScanTask")) {
                    loops++;
                    t.interrupt();
                    break;
                }
            }
        }
        return loops;
    }

    // ---- the host's part: the system's services, network and the photos on the device ----

    /** Starts the service the app asked for, as the system does. */
    private void runService() {
        Intent i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        service = Robolectric.buildService(SolriniaService.class, i).create().startCommand(0, 1);
        AppDriver.waitFor(SolriniaService::isRunning);
    }

    private static void network(int type) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** A small JPEG in DCIM/dir, different from every other one made. */
    private static File photo(String dir, String name) throws Exception {
        File d = new File(SolriniaApplication.publicDcimDir, dir);
        d.mkdirs();
        BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        shade += 0x0a0b0c;
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                img.setRGB(x, y, shade + x * y);
            }
        }
        File f = new File(d, name);
        ImageIO.write(img, "jpg", f);
        return f;
    }

    // ---- the user's part ----

    /** Signs in and lets the system start the app's service; returns the main screen. */
    private Activity signIn(String email) throws Exception {
        Activity main = AppDriver.signIn(email, "secret1");
        runService();
        return main;
    }

    private static void menu(Activity main, int position) {
        AdapterView<?> list = main.findViewById(R.id.navigation_menu_listview);
        list.performItemClick(list.getChildAt(position), position, position);
        ShadowLooper.idleMainLooper();
    }

    /** Photos in the menu, then "Turn on photo backup"; returns when My Photos lists the photos. */
    private static void turnBackupOn(Activity main, String... names) {
        menu(main, 1);
        AppDriver.waitFor(() -> AppDriver.page(main, R.id.content_frame) instanceof TurnBackupPhotoOnFragment);
        AppDriver.click(main, R.id.backup_photo_on);
        AppDriver.waitFor(() -> AppDriver.page(main, R.id.content_frame) instanceof MyPhotosFragment);
        for (String name : names) {
            AppDriver.waitFor(() -> remote("/Camera/" + name) != null && cell(main, name) != null);
        }
    }

    static Syncable remote(String path) {
        try {
            return SolriniaApplication.fileSynchronizer.getSyncable(path);
        } catch (YException e) {
            return null;
        }
    }


    static List<ImageView> images(View v, List<ImageView> out) {
        if (v.getVisibility() == View.VISIBLE) {
            if (v instanceof ImageView) {
                out.add((ImageView) v);
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    images(((ViewGroup) v).getChildAt(i), out);
                }
            }
        }
        return out;
    }

    static int shownWidth(ImageView iv) {
        Object d = iv.getDrawable();
        if (d instanceof TransitionDrawable) {
            d = ((TransitionDrawable) d).getDrawable(1);
        }
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : -1;
    }

    // ---- jobs ----

    @Test
    public void turningBackupOnUploadsTheCameraPhotosAndShowsThemWithThumbnails() throws Exception {
        Activity main = signIn("photos-on@example.com");
        File a = photo("Camera", "a.jpg");
        photo("Camera", "b.jpg");

        turnBackupOn(main, "a.jpg", "b.jpg");

        assertEquals(AppUtils.getFileSha1(a.getPath()), remote("/Camera/a.jpg").getHashString());
        AppDriver.waitFor(() -> AppDriver.screen(main).contains("2 of 2 photos backed up"));
        assertTrue(AppDriver.screen(main).contains("On Wi-Fi"));
        // Each cell shows the thumbnail that the server made of the photo (40 px wide) and that
        // was kept on the disk; the user opens My Photos again to see them.
        String thumbs = SolriniaApplication.solriniaDir + "/thumb/";
        AppDriver.waitFor(() -> new File(thumbs + remote("/Camera/a.jpg").getHashString() + "_96_96").exists()
                && new File(thumbs + remote("/Camera/b.jpg").getHashString() + "_96_96").exists());
        menu(main, 1);
        AppDriver.waitFor(() -> images(main.findViewById(R.id.photos_list), new ArrayList<>()).stream()
                .filter(iv -> shownWidth(iv) == 40).count() == 2);
    }

    /** Taps the photo's cell in My Photos; returns the viewer it opens. */
    private static Activity openPhoto(Activity main, String name) {
        AppDriver.waitFor(() -> cell(main, name) != null);
        cell(main, name).performClick();
        return Start.settle(main);
    }

    static ImageView cell(Activity main, String name) {
        for (ImageView iv : images(main.findViewById(R.id.photos_list), new ArrayList<>())) {
            if (iv.getTag() instanceof FSObject && ((FSObject) iv.getTag()).getName().equals(name)) {
                return iv;
            }
        }
        return null;
    }

    static String title(Activity viewer) {
        return ((TextView) viewer.findViewById(R.id.top_title_view)).getText().toString();
    }

    @Test
    public void viewerSwipesSharesOpensAndMovesAPhotoToTheRecycleBin() throws Exception {
        Activity main = signIn("photos-viewer@example.com");
        photo("Camera", "a.jpg");
        File b = photo("Camera", "b.jpg");
        turnBackupOn(main, "a.jpg", "b.jpg");

        Activity viewer = openPhoto(main, "a.jpg");
        assertTrue(viewer instanceof ImageDetailActivity);
        ViewPager pager = viewer.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("a.jpg", title(viewer));
        // Both pages show the preview of their photo that the server sent.
        AppDriver.waitFor(() -> images(pager, new ArrayList<>()).stream().filter(iv -> shownWidth(iv) == 40).count() == 2);

        pager.setCurrentItem(1 - pager.getCurrentItem());
        ShadowLooper.idleMainLooper();
        assertEquals("b.jpg", title(viewer));

        // Share and open hand the preview of the photo shown to other apps.
        AppDriver.click(viewer, R.id.image_detail_share_btn);
        Intent share = Shadows.shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        File sent = new File(((android.net.Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(AppUtils.getFileSha1(b.getPath()), AppUtils.getFileSha1(sent.getPath()));
        AppDriver.click(viewer, R.id.image_detail_open_btn);
        Intent open = Shadows.shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(sent.getPath(), open.getData().getPath());

        // Delete asks first, then moves the photo to the recycle bin and drops its page.
        AppDriver.click(viewer, R.id.image_detail_menu_btn);
        ShadowLooper.idleMainLooper();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppDriver.waitFor(() -> pager.getAdapter().getCount() == 1);
        assertEquals("a.jpg", title(viewer));
        assertNull(remote("/Camera/b.jpg"));
        assertEquals(1, SolriniaApplication.fileSynchronizer.getTrash().iterator(Solrinia.SortParameter.BY_NAME,
                Solrinia.SortOrder.ASCENDING).size());
    }

    @Test
    public void gridShowsTheViewersPhotosAndOpensTheTappedOne() throws Exception {
        Activity main = signIn("photos-grid@example.com");
        photo("Camera", "a.jpg");
        photo("Camera", "b.jpg");
        turnBackupOn(main, "a.jpg", "b.jpg");
        Activity viewer = openPhoto(main, "a.jpg");
        ViewPager pager = viewer.findViewById(R.id.pager);
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        String second = title(viewer);

        AppDriver.click(viewer, R.id.image_detail_home_btn);
        Activity grid = Start.settle(viewer);
        assertTrue(grid instanceof ImageGridActivity);
        assertTrue(viewer.isFinishing());
        AdapterView<?> cells = grid.findViewById(R.id.gridView);
        // Each cell shows the thumbnail of its photo.
        AppDriver.waitFor(() -> images(cells, new ArrayList<>()).stream().filter(iv -> shownWidth(iv) == 40).count() == 2);

        cells.performItemClick(cells.getChildAt(1), 1, 0);
        Activity again = Start.settle(grid);
        assertTrue(again instanceof ImageDetailActivity);
        assertEquals(second, title(again));
    }

    /** The device's media store: it indexes every photo under DCIM, as the media scanner does. */
    public static class MediaStoreStandIn extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[] {"_data"});
            try (Stream<java.nio.file.Path> all = Files.walk(new File(SolriniaApplication.publicDcimDir).toPath())) {
                all.filter(Files::isRegularFile).sorted().forEach(f -> c.addRow(new Object[] {f.toString()}));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String w, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String w, String[] a) { return 0; }
    }

    static Fragment top(Activity main) {
        return AppDriver.page(main, R.id.content_frame);
    }

    /** In the folder picker on top, opens the folder with this name. */
    static void openFolderInPicker(Activity main, String name) {
        AppDriver.waitFor(() -> top(main) instanceof MyFilesFragment && top(main).getView() != null);
        ListView list = top(main).getView().findViewById(R.id.list);
        AppDriver.waitFor(() -> position(list, name) >= 0);
        int at = position(list, name);
        list.performItemClick(list.getAdapter().getView(at, null, list), at, list.getAdapter().getItemId(at));
        ShadowLooper.idleMainLooper();
    }

    static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof FileItem && ((FSObject) ((FileItem) item).getSyncable()).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void settingsChooseTheLocalFoldersAndTheBackupFolder() throws Exception {
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        Activity main = signIn("photos-settings@example.com");
        photo("Camera", "a.jpg");
        photo("Screenshots", "s.jpg");
        turnBackupOn(main, "a.jpg", "s.jpg");
        SolriniaApplication.fileSynchronizer.createFolder("/Backup", false);

        // My Photos' settings: backup is on, into /Camera.
        AppDriver.click(main, R.id.title_right_button);
        AppDriver.waitFor(() -> top(main) instanceof PhotoBackSettingFragment);
        assertTrue(((CheckBox) main.findViewById(R.id.photo_back_check)).isChecked());
        assertEquals("/Camera", ((TextView) main.findViewById(R.id.tv_backup_dir_name)).getText().toString());

        // Choose local folders: the folders holding photos, each with its count; keep Screenshots.
        AppDriver.click(main, R.id.photo_back_now_container);
        AppDriver.waitFor(() -> top(main) instanceof PhotoLocalChooserFragment);
        ListView folders = main.findViewById(R.id.lv_photo_path_chooser_local);
        AppDriver.waitFor(() -> folders.getAdapter().getCount() == 2);
        String screenshots = new File(SolriniaApplication.publicDcimDir, "Screenshots").getPath();
        AppDriver.waitFor(() -> AppDriver.screen(main).contains(screenshots + "\n1\n"));
        for (int i = 0; i < folders.getChildCount(); i++) {
            View row = folders.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_name)).getText().toString().equals(screenshots)) {
                row.findViewById(R.id.folder_item_container).performClick();
            }
        }
        AppDriver.click(main, R.id.back_btn);
        AppDriver.waitFor(() -> top(main) instanceof PhotoBackSettingFragment);

        // The backup folder: /Backup, picked in the folder picker; the backup starts over there,
        // with the photos of Screenshots only.
        AppDriver.click(main, R.id.row_choose_my_files_path);
        openFolderInPicker(main, "Backup");
        AppDriver.waitFor(() -> top(main).getView() != null && top(main).getView().findViewById(R.id.first_action).isShown());
        top(main).getView().findViewById(R.id.first_action).performClick();
        AppDriver.waitFor(() -> remote("/Backup/s.jpg") != null);
        AppDriver.waitFor(() -> top(main) instanceof PhotoBackSettingFragment);
        assertEquals("/Backup", ((TextView) main.findViewById(R.id.tv_backup_dir_name)).getText().toString());
        assertNull(remote("/Backup/a.jpg"));
        // The loop that backed up into /Camera ends once it wakes; one loop goes on.
        AppDriver.waitFor(() -> wakeScanLoops() == 1);
    }

    /** My files' action drawer, then its album button; returns the album grid once it lists the photos. */
    private static AdapterView<?> openAlbum(Activity main, int photos) {
        AppDriver.click(main, R.id.menu_layout);
        AppDriver.click(main, R.id.layout_menu_share);
        AppDriver.waitFor(() -> top(main) instanceof AlbumFragment);
        AdapterView<?> grid = main.findViewById(R.id.album_gridview);
        AppDriver.waitFor(() -> grid.getAdapter().getCount() == photos && grid.getChildCount() == photos);
        return grid;
    }

    /** Taps the album cell of the photo with this name. */
    static void tapCell(AdapterView<?> grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((String) grid.getAdapter().getItem(i)).endsWith("/" + name)) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError("no cell " + name);
    }

    @Test
    public void albumUploadsThePickedPhotosIntoTheFolderShown() throws Exception {
        Activity main = signIn("photos-album@example.com");
        photo("Camera", "a.jpg");
        photo("Camera", "b.jpg");
        photo("Screenshots", "c.jpg");
        AdapterView<?> grid = openAlbum(main, 3);

        tapCell(grid, "a.jpg");
        tapCell(grid, "c.jpg");
        assertTrue(AppDriver.screen(main).contains("2 photos, 0 videos selected"));
        AppDriver.click(main, R.id.button_upload);

        AppDriver.waitFor(() -> remote("/a.jpg") != null && remote("/c.jpg") != null);
        assertNull(remote("/b.jpg"));
        AppDriver.waitFor(() -> top(main) instanceof MyFilesFragment);
    }

    // ---- rules ----

    @Test
    public void onMobileDataTheBackupWaitsUntilTheUserAllowsIt() throws Exception {
        Activity main = signIn("photos-mobile@example.com");
        photo("Camera", "a.jpg");
        turnBackupOn(main, "a.jpg");

        network(ConnectivityManager.TYPE_MOBILE);
        AppDriver.waitFor(() -> AppDriver.screen(main).contains("On mobile data, backup not started"));
        photo("Camera", "b.jpg");
        AppDriver.click(main, R.id.title_right_button);
        AppDriver.waitFor(() -> top(main) instanceof PhotoBackSettingFragment);
        AppDriver.click(main, R.id.row_allow_mobile);

        assertTrue(((CheckBox) main.findViewById(R.id.mobile_backup_check)).isChecked());
        AppDriver.waitFor(() -> remote("/Camera/b.jpg") != null);
    }

    @Test
    public void turningBackupOffAndOnAgainUploadsNoPhotoTwice() throws Exception {
        Activity main = signIn("photos-again@example.com");
        photo("Camera", "a.jpg");
        photo("Camera", "b.jpg");
        turnBackupOn(main, "a.jpg", "b.jpg");
        AppDriver.click(main, R.id.title_right_button);
        AppDriver.waitFor(() -> top(main) instanceof PhotoBackSettingFragment);

        AppDriver.click(main, R.id.row_photo_backup);
        assertFalse(((CheckBox) main.findViewById(R.id.photo_back_check)).isChecked());
        AppDriver.click(main, R.id.row_photo_backup);
        assertTrue(((CheckBox) main.findViewById(R.id.photo_back_check)).isChecked());

        // The photos already in the backup folder are only recorded again, not sent again.
        menu(main, 1);
        AppDriver.waitFor(() -> AppDriver.screen(main).contains("2 of 2 photos backed up"));
        assertEquals(1, remote("/Camera/a.jpg").getRevisions().length);
        assertEquals(1, remote("/Camera/b.jpg").getRevisions().length);
        assertEquals(2, ((Folder) remote("/Camera")).iterator().size());
    }

    @Test
    public void aBackupFolderRemovedOnTheServerTurnsBackupOff() throws Exception {
        Activity main = signIn("photos-gone@example.com");
        photo("Camera", "a.jpg");
        turnBackupOn(main, "a.jpg");
        ((FSObject) remote("/Camera")).remove();

        // My Photos finds the folder gone and resets the backup rather than make the folder again.
        menu(main, 1);
        AppDriver.waitFor(() -> UserConfig.getInstance().getLong("key_photo_backup_on", 0) == 0);

        // Photos then offers to turn it on, and it starts over in a new folder.
        turnBackupOn(main, "a.jpg");
    }

    @Test
    public void albumSelectionCountsWhatIsCheckedAndNeedsOne() throws Exception {
        Activity main = signIn("photos-pick@example.com");
        photo("Camera", "a.jpg");
        photo("Camera", "b.jpg");
        // A folder named "default" and a .jpeg name hold photos like any other.
        photo("default", "c.jpeg");
        AdapterView<?> grid = openAlbum(main, 3);

        tapCell(grid, "a.jpg");
        tapCell(grid, "b.jpg");
        tapCell(grid, "c.jpeg");
        assertTrue(AppDriver.screen(main).contains("3 photos, 0 videos selected"));
        tapCell(grid, "c.jpeg");
        tapCell(grid, "b.jpg");
        assertTrue(AppDriver.screen(main).contains("1 photos, 0 videos selected"));
        tapCell(grid, "a.jpg");
        assertTrue(AppDriver.screen(main).contains(main.getString(R.string.clear_selection_summary)));

        AppDriver.click(main, R.id.button_upload);
        assertEquals(main.getString(R.string.download_no_item_checked), ShadowToast.getTextOfLatestToast());
        assertTrue(top(main) instanceof AlbumFragment);
    }
}
