package com.solrinia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.solrinia.data.PageStacks;
import com.solrinia.data.UserConfig;
import com.solrinia.db.CrashHandler;
import com.solrinia.monitor.StorageMonitor;
import com.solrinia.utils.FileLogger;
import com.solrinia.engine.UpdateServer;
import com.solrinia.service.SolriniaService;
import com.solrinia.ui.ScreenSaverActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Update check, crash handling, background service, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

    private UpdateServer updateServer;
    private ServiceController<SolriniaService> service;

    /** A new install in a new process: the JVM keeps the app's singletons between tests. */
    @Before
    public void freshInstall() {
        AppDriver.freshInstall();
        SolriniaService.isServiceRunning = false;
    }

    @After
    public void tearDown() {
        UserConfig.getInstance().remove("key_update_url");
        UserConfig.getInstance().remove("KEY_FIELD_LOCK_CODE");
        if (updateServer != null) {
            updateServer.stop();
        }
        if (service != null) {
            service.destroy();
        }
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Points the update setting at a local update server offering that version. */
    private void offerVersion(int version) throws Exception {
        offerVersion(version, str(R.string.changelog_lang));
    }

    private void offerVersion(int version, String changelogKey) throws Exception {
        updateServer = new UpdateServer(version, changelogKey, "Faster uploads");
        UserConfig.getInstance().putString("key_update_url", updateServer.versionUrl());
        UserConfig.getInstance().putLong("task_install_update", 0);
    }

    /** The host's part: creates the service the app asked for, as the system would. */
    private void followService() {
        Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SolriniaService.class.getName(), asked.getComponent().getClassName());
        service = Robolectric.buildService(SolriniaService.class, asked).create();
        AppDriver.waitFor(SolriniaService::isRunning);
    }

    private static AlertDialog shownDialog(int title) {
        AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        return d != null && d.isShowing() && str(title).contentEquals(shadowOf(d).getTitle()) ? d : null;
    }

    private static List<String> notificationTitles() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        List<String> titles = new ArrayList<String>();
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            titles.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        }
        return titles;
    }

    private static Intent nextStartedActivity(String action) {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (action.equals(next.getAction())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void anOfferWithoutAChangelogInTheUsersLanguageShowsTheChineseOne() throws Exception {
        offerVersion(SolriniaApplication.versionCode + 1, "changelog_zh_CN");
        AppDriver.signIn("svc-update-zh@example.com", "secret1");

        AppDriver.waitFor(() -> shownDialog(R.string.check_update) != null);
        assertEquals("Faster uploads", ((TextView) shownDialog(R.string.check_update).findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void newerVersionIsDownloadedAndOfferedForInstall() throws Exception {
        offerVersion(SolriniaApplication.versionCode + 1);
        AppDriver.signIn("svc-update@example.com", "secret1");

        AppDriver.waitFor(() -> shownDialog(R.string.check_update) != null);
        AlertDialog offer = shownDialog(R.string.check_update);
        assertEquals("Faster uploads", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        AppDriver.waitFor(() -> notificationTitles().contains(str(R.string.install_update)));
        assertFalse(notificationTitles().contains(str(R.string.downloading_update)));
        // The download ended before the service ran: its install broadcast waits for the service.
        followService();
        Intent[] install = new Intent[1];
        AppDriver.waitFor(() -> (install[0] = nextStartedActivity(Intent.ACTION_VIEW)) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(install[0].getData().getPath());
        assertEquals(new File(SolriniaApplication.downloadDir, "solrinia.apk"), apk);
        assertArrayEquals(updateServer.apk(), Files.readAllBytes(apk.toPath()));
        UpdateServer.Request get = updateServer.requests().get(1);
        assertEquals("/solrinia.apk", get.path);
        assertEquals("cloudsync/" + SolriniaApplication.versionName, get.headers.getFirst("User-Agent"));
        assertEquals("android", get.headers.getFirst("Source"));
    }

    /** True once no thread is still running an update check (HandlerTask). */
    private static boolean noCheckRunning() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement e : stack) {
                if (e.getClassName().equals("com.solrinia.task.HandlerTask")) {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    public void sameVersionIsNotOffered() throws Exception {
        offerVersion(SolriniaApplication.versionCode);
        AppDriver.signIn("svc-same@example.com", "secret1");
        AppDriver.waitFor(() -> updateServer.requests().size() == 1 && noCheckRunning());
        assertNull(shownDialog(R.string.check_update));
        assertEquals("/version.json", updateServer.requests().get(0).path);
    }

    @Test
    public void laterPutsTheNextCheckOffForADay() throws Exception {
        offerVersion(SolriniaApplication.versionCode + 1);
        AppDriver.signIn("svc-later@example.com", "secret1");
        AppDriver.waitFor(() -> shownDialog(R.string.check_update) != null);
        long clicked = System.currentTimeMillis();
        shownDialog(R.string.check_update).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        long next = UserConfig.getInstance().getLong("task_install_update", 0);
        assertTrue(next >= clicked + 86400000L && next <= System.currentTimeMillis() + 86400000L);

        PageStacks.getInstance().clearFragments();
        Activity again = Start.launch();
        assertEquals("SlidingMenuContentActivity", again.getClass().getSimpleName());
        AppDriver.waitFor(ServiceJobsTest::noCheckRunning);
        assertEquals(1, updateServer.requests().size());
    }

    @Test
    public void crashWritesTheLogAndTheNextStartReportsIt() throws Exception {
        // A fresh process has no handler of its own; SolriniaApplication.onCreate then registers.
        Thread.setDefaultUncaughtExceptionHandler(null);
        CrashHandler.getInstance().register();
        AppDriver.signIn("svc-crash@example.com", "secret1");
        File log = new File(FileLogger.getLogFilePath());

        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("upload table broke", new ArithmeticException("by zero"));
        });
        crashing.start();
        crashing.join();
        AppDriver.waitFor(() -> log.exists() && read(log).contains("caused by: java.lang.ArithmeticException: by zero"));
        assertTrue(read(log).contains("E YCrashHelper java.lang.IllegalStateException: upload table broke"));
        assertTrue(SolriniaApplication.getPrefs().getBoolean("crash", false));

        Thread.setDefaultUncaughtExceptionHandler(null);
        CrashHandler.getInstance().register();
        assertFalse(SolriniaApplication.getPrefs().getBoolean("crash", true));
        FileLogger.flushBuffer();
        AppDriver.waitFor(() -> read(log).contains("last run crashed, please check log on path " + log.getPath()));
    }

    private static String read(File f) {
        try {
            return new String(Files.readAllBytes(f.toPath()), "UTF-8");
        } catch (java.io.IOException e) {
            return "";
        }
    }

    @Test
    public void storageGoingAwayShowsTheErrorDialogAndStopsTheLog() throws Exception {
        AppDriver.signIn("svc-unmount@example.com", "secret1");
        assertTrue(StorageMonitor.isMounted());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.parse("file:///sdcard")));
        AppDriver.waitFor(() -> shownDialog(R.string.exception_crash_title) != null);
        AlertDialog error = shownDialog(R.string.exception_crash_title);
        assertFalse(shadowOf(error).isCancelable());
        assertEquals(str(R.string.i_know), error.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertFalse(StorageMonitor.isMounted());
    }

    @Test
    public void screenTurnedOffAsksForTheLockCodeOnReturn() throws Exception {
        Activity main = AppDriver.signIn("svc-screen@example.com", "secret1");
        followService();
        UserConfig.getInstance().putString("KEY_FIELD_LOCK_CODE", "1234");
        new Instrumentation().callActivityOnPause(main);
        assertTrue(SolriniaApplication.appReady);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppDriver.waitFor(() -> !SolriniaApplication.appReady);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        new Instrumentation().callActivityOnResume(main);
        Intent lock = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ScreenSaverActivity.class.getName(), lock.getComponent().getClassName());
    }
}
