package com.solrinia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.Button;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solrinia.engine.PaidAccounts;
import com.solrinia.fsync.FSObject;
import com.solrinia.service.SolriniaService;
import com.solrinia.ui.AddFilesToUpload;
import com.solrinia.ui.ChooseFolder;
import com.solrinia.ui.CreateFolder;
import com.solrinia.ui.YConfiguration;
import com.solrinia.ui.YAuthorize;
import com.solrinia.util.SOLRINIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Share to upload: a file shared to the app goes through AddFilesToUpload,
 * YAuthorize when nobody is signed in, ChooseFolder and CreateFolder, and lands in the account.
 */
@RunWith(RobolectricTestRunner.class)
public class YShareJobsTest {

    private Application app;

    @Before
    public void freshProcess() {
        // A share starts the app in a new process: no service yet, nobody signed in.
        SolriniaService.isServiceRunning = false;
        SOLRINIA.userToken = "";
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
    }

    // ---- host's part: what the system does for the app ----

    private final List<ServiceController<SolriniaService>> services = new ArrayList<ServiceController<SolriniaService>>();

    /** Runs the service the app asked for, as the system would: one instance, created once. */
    private void runStartedServices() {
        Intent svc;
        while ((svc = shadowOf(app).getNextStartedService()) != null) {
            if (services.isEmpty()) {
                services.add(Robolectric.buildService(SolriniaService.class, svc).create());
            }
            services.get(0).startCommand(0, services.size());
        }
    }

    @After
    public void endProcess() {
        for (ServiceController<SolriniaService> s : services) {
            s.destroy();
        }
    }

    /** Starts the activity the share intent resolves to through the manifest. */
    private ActivityController<AddFilesToUpload> share(Intent send) {
        send.setType("text/plain");
        List<ResolveInfo> targets = app.getPackageManager().queryIntentActivities(send, 0);
        boolean found = false;
        for (ResolveInfo r : targets) {
            found |= r.activityInfo.name.equals(AddFilesToUpload.class.getName());
        }
        assertTrue("the manifest takes " + send.getAction(), found);
        ActivityController<AddFilesToUpload> c = Robolectric.buildActivity(AddFilesToUpload.class, send).setup();
        runStartedServices();
        return c;
    }

    /** The activity the caller started for a result, given the request code it must carry. */
    private <T extends Activity> Opened<T> opened(ActivityController<?> caller, Class<T> cls, int request) {
        IntentForResult f = shadowOf(caller.get()).getNextStartedActivityForResult();
        assertNotNull("nothing started from " + caller.get().getClass().getSimpleName(), f);
        assertEquals(cls.getName(), f.intent.getComponent().getClassName());
        assertEquals(request, f.requestCode);
        caller.pause();
        Opened<T> o = new Opened<T>();
        o.caller = caller;
        o.request = f;
        o.controller = Robolectric.buildActivity(cls, f.intent).setup();
        runStartedServices();
        return o;
    }

    static final class Opened<T extends Activity> {
        ActivityController<?> caller;
        IntentForResult request;
        ActivityController<T> controller;

        T get() {
            return controller.get();
        }

        /** Once the activity has finished, hands its result back to the caller and resumes it. */
        void back() {
            assertTrue(get().isFinishing());
            controller.pause().stop().destroy();
            shadowOf(caller.get()).receiveResult(request.intent, shadowOf(get()).getResultCode(),
                    shadowOf(get()).getResultIntent());
            caller.resume();
        }
    }

    // ---- user's part ----

    private static File localFile(String folder, String name, String text) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes("UTF-8"));
        }
        return f;
    }

    private static void signInOnYAuthorize(Activity authorize, String email, String password) {
        AppDriver.type(authorize, R.id.et_username, email);
        AppDriver.type(authorize, R.id.et_password, password);
        AppDriver.click(authorize, R.id.bt_login);
    }

    /** Taps the list row whose entry has that name; false when no row has it. */
    private static boolean tapRow(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof JSONObject && name.equals(((JSONObject) item).getString("name"))) {
                list.performItemClick(null, i, i);
                return true;
            }
        }
        return false;
    }

    private static boolean checked(ListView list, String name) {
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof JSONObject && name.equals(((JSONObject) item).getString("name"))) {
                return ((CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.cb_select)).isChecked();
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Size of the remote file once its upload has ended, -1 while it is missing. */
    private static long remoteSize(String path) {
        try {
            Syncable s = SolriniaApplication.fileSynchronizer.getSyncable(path);
            return s == null || ((FSObject) s).getName() == null ? -1 : s.getSize();
        } catch (YException e) {
            return -1;
        }
    }

    private static void waitForUpload(String path, long size) {
        AppDriver.waitFor(() -> remoteSize(path) == size
                && SolriniaApplication.fileSynchronizer.transferringIterator().size() == 0);
    }

    // ---- jobs ----

    @Test
    public void sharedFileIsUploadedIntoANewFolderAfterSigningIn() throws Exception {
        String email = AppDriver.newAccount("y-share1@example.com", "secret1");
        File f = localFile("ysh1", "notes.txt", "hello share");
        f.setLastModified(1700000000000L);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
        ActivityController<AddFilesToUpload> add = share(send);

        // Nobody is signed in: the sign-in page comes first.
        Opened<YAuthorize> auth = opened(add, YAuthorize.class, AddFilesToUpload.CODE_REQUEST_LOGIN);
        signInOnYAuthorize(auth.get(), email, "secret1");
        AppDriver.waitFor(() -> auth.get().isFinishing());
        auth.back();

        // The shared file's folder is listed, the file queued (checked).
        ListView files = (ListView) add.get().findViewById(R.id.lv_file_list);
        AppDriver.waitFor(() -> files.getAdapter().getCount() > 2);
        assertEquals(f.getParent(), ((TextView) add.get().findViewById(R.id.tv_cur_dir)).getText().toString());
        assertTrue(checked(files, "notes.txt"));
        // Its row shows the file's own date.
        String date = new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(1700000000000L));
        assertTrue(AppDriver.screen(add.get()).contains(date));

        // Destination: a new folder made from ChooseFolder.
        AppDriver.click(add.get(), R.id.bt_choose_place);
        Opened<ChooseFolder> choose = opened(add, ChooseFolder.class, AddFilesToUpload.CODE_REQUEST_CHOOSE_FOLDER);
        AppDriver.click(choose.get(), R.id.bt_create_new_folder);
        Opened<CreateFolder> create = opened(choose.controller, CreateFolder.class, 10503);
        AppDriver.type(create.get(), R.id.et_foldername, "Shared");
        AppDriver.click(create.get(), R.id.bt_create);
        AppDriver.waitFor(() -> create.get().isFinishing());
        create.back();
        ListView folders = (ListView) choose.get().findViewById(R.id.lv_folders_list);
        AppDriver.waitFor(() -> tapRow(folders, "Shared"));
        AppDriver.waitFor(() -> ((TextView) choose.get().findViewById(R.id.tv_cur_folder)).getText().toString()
                .endsWith("/Shared"));
        AppDriver.click(choose.get(), R.id.bt_choose_current);
        choose.back();
        assertTrue(((Button) add.get().findViewById(R.id.bt_choose_place)).getText().toString().endsWith("/Shared"));

        AppDriver.click(add.get(), R.id.bt_upload);
        assertTrue(add.get().isFinishing());
        waitForUpload("/Shared/notes.txt", f.length());
    }

    @Test
    public void twoSharedFilesAreUploadedTogether() throws Exception {
        String email = AppDriver.newAccount("y-share2@example.com", "secret2");
        File a = localFile("ysh2a", "one.txt", "first");
        File b = localFile("ysh2b", "two.txt", "second file");
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE);
        ArrayList<Uri> uris = new ArrayList<Uri>();
        uris.add(Uri.fromFile(a));
        uris.add(Uri.fromFile(b));
        send.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        ActivityController<AddFilesToUpload> add = share(send);
        Opened<YAuthorize> auth = opened(add, YAuthorize.class, AddFilesToUpload.CODE_REQUEST_LOGIN);
        signInOnYAuthorize(auth.get(), email, "secret2");
        AppDriver.waitFor(() -> auth.get().isFinishing());
        auth.back();

        // The last file's folder is shown; both files are queued for the default folder "/".
        ListView files = (ListView) add.get().findViewById(R.id.lv_file_list);
        AppDriver.waitFor(() -> files.getAdapter().getCount() > 2);
        assertEquals(b.getParent(), ((TextView) add.get().findViewById(R.id.tv_cur_dir)).getText().toString());
        // Both go to the remembered upload folder that the button shows ("/" the first time).
        String place = ((Button) add.get().findViewById(R.id.bt_choose_place)).getText().toString();
        String folder = place.substring(app.getString(R.string.solrinia).length());
        AppDriver.click(add.get(), R.id.bt_upload);
        String prefix = folder.equals("/") ? "" : folder;
        waitForUpload(prefix + "/one.txt", a.length());
        waitForUpload(prefix + "/two.txt", b.length());
    }

    @Test
    public void refusedSignInsKeepThePageAndBackingOutClosesTheShare() throws Exception {
        String email = AppDriver.newAccount("y-refused@example.com", "secret3");
        String unpaid = "y-unpaid@example.com";
        SolriniaApplication.getClient().createUser(unpaid, "secret3", "user", null, "user");
        File f = localFile("ysh3", "kept.txt", "not uploaded");
        Intent send = new Intent(Intent.ACTION_SEND);
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(f));
        ActivityController<AddFilesToUpload> add = share(send);
        Opened<YAuthorize> auth = opened(add, YAuthorize.class, AddFilesToUpload.CODE_REQUEST_LOGIN);

        signInOnYAuthorize(auth.get(), email, "wrong-password");
        String invalid = app.getString(R.string.password_invalid);
        AppDriver.waitFor(() -> invalid.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!auth.get().isFinishing());

        signInOnYAuthorize(auth.get(), "y-nobody@example.com", "secret3");
        String notFound = app.getString(R.string.user_not_found);
        AppDriver.waitFor(() -> notFound.equals(ShadowToast.getTextOfLatestToast()));

        // An unpaid account stays refused.
        signInOnYAuthorize(auth.get(), unpaid, "secret3");
        String notPaid = app.getString(R.string.not_paid_yet);
        AppDriver.waitFor(() -> notPaid.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!auth.get().isFinishing());
        assertEquals("", SOLRINIA.userToken);

        // Giving up on sign-in closes the share screen without uploading.
        auth.get().onBackPressed();
        auth.back();
        assertTrue(add.get().isFinishing());
    }

    @Test
    public void refusedInputsStayOnTheirPage() throws Exception {
        String email = AppDriver.newAccount("y-errors@example.com", "secret4");
        File mine = localFile("ysh4", "mine.txt", "user file");
        File inApp = new File(app.getApplicationInfo().dataDir, "files/private.txt");
        inApp.getParentFile().mkdirs();
        new FileOutputStream(inApp).close();
        Intent send = new Intent(Intent.ACTION_SEND_MULTIPLE);
        ArrayList<Uri> uris = new ArrayList<Uri>();
        uris.add(Uri.fromFile(mine));
        uris.add(Uri.fromFile(inApp));
        send.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        ActivityController<AddFilesToUpload> add = share(send);
        Opened<YAuthorize> auth = opened(add, YAuthorize.class, AddFilesToUpload.CODE_REQUEST_LOGIN);
        signInOnYAuthorize(auth.get(), email, "secret4");
        AppDriver.waitFor(() -> auth.get().isFinishing());
        auth.back();

        // The app's own data is refused: only the user's file is queued, in its folder.
        ListView files = (ListView) add.get().findViewById(R.id.lv_file_list);
        AppDriver.waitFor(() -> files.getAdapter().getCount() > 2);
        assertEquals(mine.getParent(), ((TextView) add.get().findViewById(R.id.tv_cur_dir)).getText().toString());
        assertTrue(checked(files, "mine.txt"));
        // Tapping it takes it off the queue; with nothing queued, upload only says so.
        assertTrue(tapRow(files, "mine.txt"));
        assertTrue(!checked(files, "mine.txt"));
        AppDriver.click(add.get(), R.id.bt_upload);
        assertEquals(app.getString(R.string.nofileselected), ShadowToast.getTextOfLatestToast());
        assertTrue(!add.get().isFinishing());

        // A folder name is needed, and one that exists is refused with the server's message.
        AppDriver.click(add.get(), R.id.bt_choose_place);
        Opened<ChooseFolder> choose = opened(add, ChooseFolder.class, AddFilesToUpload.CODE_REQUEST_CHOOSE_FOLDER);
        AppDriver.click(choose.get(), R.id.bt_create_new_folder);
        Opened<CreateFolder> create = opened(choose.controller, CreateFolder.class, 10503);
        AppDriver.type(create.get(), R.id.et_foldername, "  ");
        AppDriver.click(create.get(), R.id.bt_create);
        assertEquals(app.getString(R.string.foldernamelimit), ShadowToast.getTextOfLatestToast());
        AppDriver.type(create.get(), R.id.et_foldername, "Twice");
        AppDriver.click(create.get(), R.id.bt_create);
        AppDriver.waitFor(() -> create.get().isFinishing());
        create.back();
        AppDriver.click(choose.get(), R.id.bt_create_new_folder);
        Opened<CreateFolder> again = opened(choose.controller, CreateFolder.class, 10503);
        AppDriver.type(again.get(), R.id.et_foldername, "Twice");
        AppDriver.click(again.get(), R.id.bt_create);
        String failed = app.getString(R.string.createfolderfailed, "");
        AppDriver.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(failed)
                && ShadowToast.getTextOfLatestToast().length() > failed.length());
        assertTrue(!again.get().isFinishing());
    }

    // ---- the sign-in page's other jobs, reached from a share while nobody is signed in ----

    private Opened<YAuthorize> authorizeForShare(String folder) throws IOException {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(localFile(folder, "doc.txt", "shared " + folder)));
        return opened(share(send), YAuthorize.class, AddFilesToUpload.CODE_REQUEST_LOGIN);
    }

    /** Taps the sign-up indicator and waits until the slider has brought the sign-up panel in. */
    private static void slideToSignUp(YAuthorize auth) {
        AppDriver.click(auth, R.id.bt_signup);
        AppDriver.waitFor(() -> auth.findViewById(R.id.fl_signin).getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, auth.findViewById(R.id.ll_signup).getVisibility());
    }

    @Test
    public void signingUpSignsTheNewAccountInAndTheShareGoesOn() throws Exception {
        PaidAccounts.mark("y-signup@example.com");
        Opened<YAuthorize> auth = authorizeForShare("ysh5");
        slideToSignUp(auth.get());
        AppDriver.type(auth.get(), R.id.et_username_r, "Newcomer");
        AppDriver.type(auth.get(), R.id.et_email_r, "y-signup@example.com");
        AppDriver.type(auth.get(), R.id.et_password_r, "secret5");
        AppDriver.click(auth.get(), R.id.bt_register);
        assertEquals(app.getString(R.string.approveterms), ShadowToast.getTextOfLatestToast());
        AppDriver.click(auth.get(), R.id.iv_agreeterms);
        AppDriver.click(auth.get(), R.id.bt_register);

        // The account is made and signed in by its email; the page hands "signed in" back.
        AppDriver.waitFor(() -> auth.get().isFinishing());
        assertTrue(SolriniaApplication.getClient().exists("y-signup@example.com"));
        assertEquals(10506, shadowOf(auth.get()).getResultCode());
        assertTrue(shadowOf(auth.get()).getResultIntent().getBooleanExtra("resultlogin", false));
        auth.back();
        ListView files = (ListView) auth.caller.get().findViewById(R.id.lv_file_list);
        AppDriver.waitFor(() -> files.getAdapter().getCount() > 2);
        assertTrue(checked(files, "doc.txt"));
    }

    @Test
    public void configPageSavesItsValuesAndShowsThemAgain() throws Exception {
        Opened<YAuthorize> auth = authorizeForShare("ysh6");
        AppDriver.click(auth.get(), R.id.ib_config);
        Intent open = shadowOf(auth.get()).getNextStartedActivity();
        assertEquals(YConfiguration.class.getName(), open.getComponent().getClassName());
        YConfiguration config = Robolectric.buildActivity(YConfiguration.class, open).setup().get();
        assertEquals(SOLRINIA.apiServer, ((EditText) config.findViewById(R.id.et_api)).getText().toString());
        AppDriver.type(config, R.id.et_api, " http://api.test.example ");
        AppDriver.type(config, R.id.et_key, "key-6");
        config.onBackPressed();
        assertTrue(config.isFinishing());
        assertEquals("http://api.test.example", SolriniaApplication.getPrefs().getString("_api", null));
        assertEquals("key-6", SolriniaApplication.getPrefs().getString("_key", null));
        assertEquals("key-6", SOLRINIA.appKey);

        // Opened again it shows them; "reset" puts the first preset back and saves it too.
        config = Robolectric.buildActivity(YConfiguration.class, open).setup().get();
        assertEquals("http://api.test.example", ((EditText) config.findViewById(R.id.et_api)).getText().toString());
        assertEquals("key-6", ((EditText) config.findViewById(R.id.et_key)).getText().toString());
        AppDriver.click(config, R.id.bt_reset);
        assertTrue(config.isFinishing());
        assertEquals(SOLRINIA.primaryApiServer, SolriniaApplication.getPrefs().getString("_api", null));
        assertEquals(SOLRINIA.defaultAppKey, SOLRINIA.appKey);
        assertEquals(SOLRINIA.primaryPublicServer, SOLRINIA.publicServer);
    }

    @Test
    public void termsLinkOpensTheTermsPage() throws Exception {
        Opened<YAuthorize> auth = authorizeForShare("ysh7");
        slideToSignUp(auth.get());
        AppDriver.click(auth.get(), R.id.tv_terms);
        Intent view = shadowOf(auth.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.service.example/index/agree", view.getDataString());
    }
}
