/*
 * Hosts the settings screen and routes its requests to sub-pages. SettingsFragment reports a
 * numeric code through onJsonResult. Each known code builds one page fragment, which is pushed on
 * page stack 3001 and added over the settings list. The back key pops that stack one page at a
 * time and finishes the activity once only the settings list remains; onDestroy empties stack
 * 3001.
 */
package com.solrinia.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.solrinia.R;
import com.solrinia.data.PageStacks;
import com.solrinia.filemenu.FragmentNavigator;
import com.solrinia.fsync.Folder;
import com.solrinia.listener.FolderActionListener;
import com.solrinia.listener.JsonResultListener;

import java.util.ArrayList;

public class SettingsActivity extends BaseActivity implements View.OnClickListener,
        FolderActionListener, JsonResultListener {
    /**
     * Bottom entry of stack 3001, and the page hidden whenever a sub-page opens.
     */
    private SettingsFragment settingsFragment = null;

    @Override
    public final void onJsonResult(int what, JSONObject json) {
        BaseFragment f1 = null;
        // Codes not listed, such as the -1 that SettingsFragment sends after a direct logout,
        // leave f1 null, so nothing opens.
        switch (what) {
        case 604: {
            f1 = new UploadQualityFragment();
            break;
        }
        case 605: {
            f1 = new PhotoBackSettingFragment();
            break;
        }
        case 607: {
            f1 = new TurnOffAutoSyncAlbumFragment();
            break;
        }
        case 632: {
            f1 = new AboutAppFragment();
            break;
        }
        case 609: {
            f1 = new InterfaceLanguageFragment();
            break;
        }
        case 608: {
            f1 = new PreloadingPictureFragment();
            break;
        }
        case 619: {
            f1 = new PwdSetupFragment();
            break;
        }
        case 620: {
            f1 = new PwdValidatorFragment();
            break;
        }
        case 636: {
            f1 = new BrowserFragment();
            ((BrowserFragment) f1).loadArguments(json);
            break;
        }
        }
        // Also skipped until onCreate has created settingsFragment.
        if (f1 != null && settingsFragment != null) {
            PageStacks.getInstance().pushFragment(f1, 3001);
            FragmentNavigator.getInstance();
            FragmentNavigator.hideAndAddFragment(this,
                    R.id.content_frame, settingsFragment, f1);
            return;
        }
    }

    @Override
    public final void onFolderAction(int action, Folder folder,
            BaseFragment currentFragment, ArrayList elements) {
        // A MyFilesFragment is built for every action. Action 501 opens the folder under its own
        // name on stack 3000, and 502 opens the given elements on stack 3003.
        BaseFragment fragment = new MyFilesFragment();
        switch (action) {
        case 501:
            ((MyFilesFragment) fragment).setup(action, folder,
                    folder.getName(), null);
            PageStacks.getInstance().pushFragment(fragment, 3000);
            break;
        case 502:
            ((MyFilesFragment) fragment).setup(action, folder, null, elements);
            PageStacks.getInstance().pushFragment(fragment, 3003);
            break;
        // Other actions push nothing, but the fragment is still added below.
        default:
            break;
        }
        FragmentNavigator.getInstance();
        FragmentNavigator.hideAndAddFragment(this,
                R.id.content_frame, currentFragment, fragment);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        settingsFragment = new SettingsFragment();
        FragmentNavigator.getInstance();
        FragmentNavigator.addFragment(this,
                R.id.content_frame, settingsFragment);
        // Pushed after adding, so the settings list is the bottom of stack 3001 while this
        // activity lives.
        PageStacks.getInstance().pushFragment(settingsFragment, 3001);
    }

    @Override
    public void onDestroy() {
        PageStacks.getInstance().clearStack(3001);

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled = false;

        // Back is always consumed here; other keys return false without reaching super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isHandled = true;
            if (PageStacks.getInstance().getFragmentCount(3001) > 1) {

                // peek gives the page being closed; popFragment's result is the page shown in its
                // place.
                BaseFragment f1 = PageStacks.getInstance().peekFragment(3001);
                BaseFragment f2 = PageStacks.getInstance().popFragment(3001);

                FragmentNavigator.getInstance();
                FragmentNavigator.removeAndShowFragment(this, f1, f2);
            } else if (PageStacks.getInstance().getFragmentCount(3001) == 1) {
                finish();
            }
        }
        return isHandled;
    }
}
