package com.solrinia;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.solrinia.ui.AuthorizeActivity;
import com.solrinia.ui.SigninFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startsOnTheSignInPageWithNoStoredToken() {
        Activity top = Start.launch();
        assertTrue(top instanceof AuthorizeActivity);
        assertTrue(((FragmentActivity) top).getSupportFragmentManager()
                .findFragmentById(R.id.content_panel) instanceof SigninFragment);
        StringBuilder texts = new StringBuilder();
        Start.texts(top.getWindow().getDecorView(), texts);
        assertTrue(texts.toString().contains(top.getString(R.string.shell_sign_in)));
    }
}
