package com.solrinia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.solrinia.data.UserConfig;
import com.solrinia.ui.AuthorizeActivity;
import com.solrinia.ui.PwdValidator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/** The lock code is asked for when the app starts (BaseActivity's request 711 to PwdValidator). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AccountJobsTest.FocusedViewShadowActivity.class)
public class PwdValidatorJobsTest {

    @Before
    public void userStartsTheApp() {
        // The device's task list: this app on top, as when the user starts it.
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, AuthorizeActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserConfig.getInstance().putString("KEY_FIELD_LOCK_CODE", "1234");
    }

    private static ActivityController<PwdValidator> lockScreen(Activity host) {
        ShadowActivity.IntentForResult lock = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(711, lock.requestCode);
        assertEquals(PwdValidator.class.getName(), lock.intent.getComponent().getClassName());
        return Robolectric.buildActivity(PwdValidator.class, lock.intent).setup();
    }

    private static void enterCode(PwdValidator screen, String code) {
        screen.findViewById(R.id.et_puk1).requestFocus();
        for (char c : code.toCharArray()) {
            ((EditText) screen.getCurrentFocus()).setText(String.valueOf(c));
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void theLockScreenLetsTheRightCodeOnAndBackingOutLeavesTheApp() {
        ActivityController<AuthorizeActivity> first = Robolectric.buildActivity(AuthorizeActivity.class).setup();
        ActivityController<PwdValidator> lock = lockScreen(first.get());
        // A configuration change rebuilds the lock screen, which still asks for the code.
        lock.recreate();
        PwdValidator screen = lock.get();
        enterCode(screen, "9999");
        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.reinputpassword),
                ((TextView) screen.findViewById(R.id.tv_pwd_msg)).getText().toString());
        enterCode(screen, "1234");
        assertTrue(screen.isFinishing());
        assertEquals(716, shadowOf(screen).getResultCode());
        shadowOf(first.get()).receiveResult(screen.getIntent(), 716, null);
        assertFalse(first.get().isFinishing());

        // The user leaves; at the next start, backing out of the lock screen closes the app.
        lock.pause().stop().destroy();
        first.pause().stop().destroy();
        AuthorizeActivity next = Robolectric.buildActivity(AuthorizeActivity.class).setup().get();
        PwdValidator again = lockScreen(next).get();
        again.onBackPressed();
        assertEquals(715, shadowOf(again).getResultCode());
        shadowOf(next).receiveResult(again.getIntent(), 715, null);
        assertTrue(next.isFinishing());
    }
}
