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
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrinia.filemenu.PhotoBackupManager;
import com.solrinia.fsync.FSObject;
import com.solrinia.service.SolriniaService;
import com.solrinia.ui.ImageDetailActivity;
import com.solrinia.ui.ImageGridActivity;
import com.solrinia.ui.MyPhotosFragment;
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
import org.robolectric.shadows.ShadowNetworkInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

/**
 * Photo backup, My Photos, the album picker, the image viewer and grid, thumbnails (M22-M25),
 * driven from the app's start with photos put into the device's DCIM folders.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotosJobsTest {

    private ServiceController<SolriniaService> service;
    private static int shade = 0x102030;

    @Before
    public void freshDevice() throws Exception {
        // A new process: no service yet, an empty DCIM folder, and the device on Wi-Fi.
        SolriniaService.isServiceRunning = false;
        File dcim = new File(SolriniaApplication.publicDcimDir);
        if (dcim.exists()) {
            try (Stream<java.nio.file.Path> all = Files.walk(dcim.toPath())) {
                all.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
            }
        }
        network(ConnectivityManager.TYPE_WIFI);
    }

    @After
    public void endProcess() {
        PhotoBackupManager.getInstance().resetBackup();
        if (service != null) {
            service.destroy();
        }
        // The scan loop sleeps between scans; wake it so it sees that it was stopped.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement e : t.getStackTrace()) {
                if (e.getClassName().endsWith("BackupScanTask")) {
                    t.interrupt();
                }
            }
        }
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

    /** Photos in the menu, then "Turn on photo backup"; returns when the photos are on the server. */
    private static void turnBackupOn(Activity main, String... names) {
        menu(main, 1);
        AppDriver.waitFor(() -> AppDriver.page(main, R.id.content_frame) instanceof TurnBackupPhotoOnFragment);
        AppDriver.click(main, R.id.backup_photo_on);
        AppDriver.waitFor(() -> AppDriver.page(main, R.id.content_frame) instanceof MyPhotosFragment);
        for (String name : names) {
            AppDriver.waitFor(() -> remote("/Camera/" + name) != null);
        }
    }

    static Syncable remote(String path) {
        try {
            return SolriniaApplication.fileSynchronizer.getSyncable(path);
        } catch (YException e) {
            return null;
        }
    }

    static String screen(Activity a) {
        StringBuilder sb = new StringBuilder();
        Start.texts(a.getWindow().getDecorView(), sb);
        return sb.toString();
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

    // ---- jobs ----

    @Test
    public void turningBackupOnUploadsTheCameraPhotosAndShowsThemWithThumbnails() throws Exception {
        Activity main = signIn("photos-on@example.com");
        File a = photo("Camera", "a.jpg");
        photo("Camera", "b.jpg");

        turnBackupOn(main, "a.jpg", "b.jpg");

        assertEquals(AppUtils.getFileSha1(a.getPath()), remote("/Camera/a.jpg").getHashString());
        AppDriver.waitFor(() -> screen(main).contains("2 of 2 photos backed up"));
        assertTrue(screen(main).contains("On Wi-Fi"));
        // Both cells of the grid get the thumbnail the server made.
        View grid = main.findViewById(R.id.photos_list);
        try {
        AppDriver.waitFor(() -> images(grid, new ArrayList<>()).stream()
                .filter(iv -> iv.getDrawable() instanceof TransitionDrawable).count() == 2);
        } catch (AssertionError e) {
        for (ImageView iv : images(grid, new ArrayList<>())) System.out.println("IV " + iv + " " + iv.getDrawable() + " " + iv.isShown() + " " + iv.getDrawable().getIntrinsicWidth());
        throw e;
        }
        AppDriver.waitFor(() -> images(grid, new ArrayList<>()).stream()
                .filter(iv -> iv.getDrawable() instanceof TransitionDrawable).count() == 2);
    }
}
