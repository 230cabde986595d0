/*
 * Shows the settings list and turns taps into requests for the hosting activity. Each row maps to
 * a numeric code that onClick passes, with optional JSON, to the activity as a JsonResultListener,
 * which opens the matching page. The confirmed logout goes through a dialog, the logout_btn row
 * resets user state at once, and the back button closes the activity. The view and its listeners
 * are built once and reused.
 */
package com.solrinia.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.solrinia.R;
import com.solrinia.SolriniaApplication;
import com.solrinia.data.UserConfig;
import com.solrinia.filemenu.DialogHelper;
import com.solrinia.listener.JsonResultListener;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.FileLogger;
import com.solrinia.view.MessagePopup;

public class SettingsFragment extends BaseFragment implements
        View.OnClickListener {
    private RelativeLayout backupLayout = null;
    private RelativeLayout preloadLayout = null;
    private RelativeLayout uploadQualityLayout = null;
    private RelativeLayout languageLayout = null;
    private RelativeLayout passwordLayout = null;
    private RelativeLayout helpLayout = null;
    private RelativeLayout aboutLayout = null;
    private Button backButton = null;
    private Button logoutButton = null;
    private View rootView = null;
    /**
     * The hosting activity, cast in onCreateView; an activity that is not a JsonResultListener
     * fails there with ClassCastException.
     */
    private JsonResultListener host = null;

    @Override
    public void onClick(View v) {
        // Stays -1 for rows that open no page; the host still gets the call.
        int what = -1;
        JSONObject json = null;
        if (v.getId() == R.id.more_settings_principal_logout) {
            // This logout only asks first; the listener given to the dialog handles the confirm.
            DialogHelper.createDialog(R.string.txt_logoff_dialog_title,
                    R.string.txt_logoff_dialog_content, R.string.btn_logoff_dialog_action,
                    R.string.btn_cancel,
                    new SettingsLogoutClickListener(this));
        } else if (v.getId() == R.id.settings_back_btn) {
            getActivity().finish();
        } else {
            switch (v.getId()) {
            case R.id.more_settings_principal_backup:/* 自动相册备份 */
                // The backup agreement is stored per account under the email followed by
                // agree_to_backup. With no stored email, the key starts with null.
                String email = UserConfig.getInstance().getString("reg_email", null);
                String key = email + "agree_to_backup";
                boolean agreeBackup = UserConfig.getInstance().getBoolean(key, false);
                // 605 opens the backup settings page in SettingsActivity, 607 the page that turns
                // backup off.
                if (agreeBackup)
                    what = 607;
                else
                    what = 605;
                break;
            case R.id.more_settings_principal_preloading:/* 预加载图片 */
                what = 608;
                break;
            case R.id.more_settings_principal_upload_quality:/* 上传质量 */
                FileLogger.info("BaseFragment", "upload_qualitty!!!");
                what = 604;
                break;
            case R.id.more_settings_principal_language: /* 语言设置 */
                what = 609;
                break;
            case R.id.more_settings_principal_change_password:
                what = 619;
                break;
            case R.id.more_settings_principal_help_center: {
                what = 636;
                json = new JSONObject();
                // Read by the browser page opened for code 636: the URL under KEY_BROWSER_URL, and
                // the title as a string resource id under key_title.
                json.put("KEY_BROWSER_URL", "http://help.filecloud.example");

                json.put("key_title", R.string.title_help_center);
                break;
            }
            case R.id.logout_btn:
                // Resets the user state and opens page 1 without asking. what stays -1, so the
                // host call below opens nothing.
                SolriniaApplication.resetUserState();
                AppUtils.openPage(1);
                break;
            case R.id.more_settings_principal_about:
                what = 632;
                break;
            }
            // Every branch of the switch reaches this call, including ids with no case, where what
            // is still -1.
            host.onJsonResult(what, json);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        host = (JsonResultListener) getActivity();
        // Inflating and wiring happen only on the first call; later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.settings_fragment, container,
                    false);
            backupLayout = (RelativeLayout) rootView
                    .findViewById(R.id.more_settings_principal_backup);
            backupLayout.setOnClickListener(this);
            preloadLayout = (RelativeLayout) rootView
                    .findViewById(R.id.more_settings_principal_preloading);
            preloadLayout.setOnClickListener(this);
            uploadQualityLayout = (RelativeLayout) rootView
                    .findViewById(R.id.more_settings_principal_upload_quality);
            uploadQualityLayout.setOnClickListener(this);
            languageLayout = (RelativeLayout) rootView
                    .findViewById(R.id.more_settings_principal_language);
            languageLayout.setOnClickListener(this);
            passwordLayout = (RelativeLayout) rootView
                    .findViewById(R.id.more_settings_principal_change_password);
            passwordLayout.setOnClickListener(this);
            helpLayout = (RelativeLayout) rootView
                    .findViewById(R.id.more_settings_principal_help_center);
            helpLayout.setOnClickListener(this);
            aboutLayout = (RelativeLayout) rootView
                    .findViewById(R.id.more_settings_principal_about);
            aboutLayout.setOnClickListener(this);

            // This row is wired without keeping a field.
            rootView.findViewById(R.id.logout_btn).setOnClickListener(this);

            logoutButton = (Button) rootView
                    .findViewById(R.id.more_settings_principal_logout);
            logoutButton.setOnClickListener(this);
            backButton = (Button) rootView.findViewById(R.id.settings_back_btn);
            backButton.setOnClickListener(this);
        }
        // Any open message popup is hidden each time the page's view is requested.
        MessagePopup.getInstance().hide();
        return rootView;
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }
}
