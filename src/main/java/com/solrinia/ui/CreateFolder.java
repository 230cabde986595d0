/*
 * Asks for a new folder name under the parent path given in the "path" extra and requests its
 * creation by broadcasting a "taskcreatefolder" task that carries the normalized full path. The
 * outcome comes back as a "resultcreatefolder" broadcast. The receiver for it is registered in
 * onResume and unregistered in onPause. onCreateResult hides the progress dialog and toasts the
 * outcome. On success it also returns the created path to the caller and closes. Creation can be
 * started from the create button or from the keyboard's Done action.
 */
package com.solrinia.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solrinia.R;
import com.solrinia.utils.FileLogger;
import com.solrinia.utils.AppUtils;
import com.solrinia.filemenu.BroadcastHelper;
import com.solrinia.monitor.NetworkMonitor;
import com.solrinia.utils.ToastUtils;
import com.solrinia.view.ProgressDialogHelper;

public class CreateFolder extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    public final String logTag = "CreateFolder";
    private EditText folderNameEdit;
    private TextView titleView;
    private Button closeButton;
    private Button createButton;
    Button clearButton;
    /**
     * Parent folder that the typed name is appended to; onCreate replaces it with the "path"
     * extra.
     */
    private String parentPath = "";

    /**
     * Built in onCreate to match only "resultcreatefolder". onResume registers the receiver with
     * it, so onCreate must run first.
     */
    private IntentFilter resultFilter;

    private BroadcastReceiver resultReceiver = new FolderResultReceiver(this);

    /**
     * Handles the outcome as a JSON object with "result", "message" and "path" fields. The
     * progress dialog is dismissed before the null check, so it closes even when there is no
     * result. Only the exact string "succeed" counts as success; any other value shows the failure
     * text built from the message.
     */
    final void onCreateResult(JSONObject result) {
        ProgressDialogHelper.dismiss();
        if (result != null) {
            String type = result.getString("result");
            String message = result.getString("message");
            String folderPath = result.getString("path");
            FileLogger.debug(logTag, "succeed " + type + " message " + message);
            String hint = null;
            if (type.equals("succeed")) {
                hint = getString(R.string.createfoldersucceed, folderPath);
                Intent returnIntent = new Intent();
                returnIntent.putExtra("path", folderPath);
                // Hands the created path back to the launching activity under "path" with result
                // code 10504. finish() only schedules the close, so the toast line below still
                // runs.
                setResult(10504, returnIntent);
                finish();
            } else {
                hint = getString(R.string.createfolderfailed, message);
            }
            ToastUtils.showToast(hint);
        }
    }

    /**
     * Trims the typed name and rejects an empty one with a toast. When the network is unavailable,
     * the method returns with no toast. Otherwise it joins the parent and the name with "/": for
     * example, parent "/docs" and name " a " give "/docs/a" before normalizePath.
     */
    private void createFolder() {
        String folderName = folderNameEdit.getText().toString().trim();
        FileLogger.debug(logTag, "create folder name " + folderName);
        if (folderName.equals("")) {
            ToastUtils.showToast(R.string.foldernamelimit);
        } else if (NetworkMonitor.isNetworkAvailable()) {
            AppUtils.hideSoftInput(this, folderNameEdit);
            String folderPath = AppUtils.normalizePath(parentPath + "/" + folderName);
            FileLogger.debug(logTag, "folderPath " + folderPath);
            // Dismissed in onCreateResult when the result broadcast arrives.
            ProgressDialogHelper.show(this, R.string.creatingfolder);
            BroadcastHelper.sendBroadcastWithInfo("taskcreatefolder", folderPath);
        }
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard attached to the name field before the default back handling closes
        // the screen.
        AppUtils.hideSoftInput(this, folderNameEdit);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Close goes through onBackPressed, so the keyboard is hidden on this path as well.
        if (v.equals(closeButton)) {
            onBackPressed();
        } else if (v.equals(clearButton)) {
            folderNameEdit.setText("");
        } else if (v.equals(createButton)) {
            createFolder();
        }
    }

    private TextWatcher nameWatcher = new FolderNameWatcher(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_folder);
        Intent intent = getIntent();
        parentPath = intent.getStringExtra("path");
        folderNameEdit = (EditText) findViewById(R.id.et_foldername);
        folderNameEdit.addTextChangedListener(nameWatcher);
        folderNameEdit.setOnEditorActionListener(this);
        closeButton = (Button) findViewById(R.id.bt_option2);
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setBackgroundResource(R.drawable.bt_blue);
        closeButton.setText(R.string.close);
        closeButton.setOnClickListener(this);
        createButton = (Button) findViewById(R.id.bt_create);
        createButton.setOnClickListener(this);
        clearButton = (Button) findViewById(R.id.bt_clear_foldername);
        clearButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.createfolder);
        resultFilter = new IntentFilter();
        resultFilter.addAction("resultcreatefolder");
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (v.equals(folderNameEdit)) {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                FileLogger.debug(logTag, "--> do create folder");
                createFolder();
            }
        }
        // Returning false even after handling Done leaves the event unconsumed, so the editor's
        // default action handling still runs.
        return false;
    }

    @Override
    public void onPause() {
        FileLogger.debug(logTag, "onPause");
        super.onPause();
        // Pairs with the register call in onResume, so the receiver is registered only while the
        // screen is resumed.
        BroadcastHelper.unregister(resultReceiver);
    }

    @Override
    public void onResume() {
        FileLogger.debug(logTag, "onResume");
        super.onResume();
        BroadcastHelper.register(resultReceiver, resultFilter);
    }
}
