/*
 * Lets the user edit a message and post it through WeiboShare, with a live character count. The
 * starting text comes from the "contents" extra and the provider from "sp_name". The send button
 * acts only when the provider is "sina_weibo". Sending shows a progress dialog, which
 * onWeiboSendResult dismisses. That callback posts the result message to the send button's queue
 * and closes the screen on success.
 */
package com.solrinia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solrinia.R;
import com.solrinia.utils.FileLogger;
import com.solrinia.utils.AppUtils;
import com.solrinia.util.WeiboSendCallback;
import com.solrinia.util.WeiboShare;
import com.solrinia.view.ProgressDialogHelper;

public class SendWeibo extends BaseActivity implements View.OnClickListener, WeiboSendCallback {

    private String spName;
    private String contents;
    private EditText contentEdit;
    private TextView wordCountView;
    private Button cancelButton;
    private Button sendButton;
    private TextWatcher wordCountWatcher = new WordCountWatcher(this);

    /**
     * Shows the current character count. Above 140 a different text color is used: 141 characters
     * switch it, 140 do not.
     */
    final void updateWordCount() {
        int count = contentEdit.getText().length();
        wordCountView.setText("" + count);
        if (count > 140) {
            wordCountView.setTextColor(0xffff0000);
        } else {
            wordCountView.setTextColor(0xff000000);
        }
    }

    @Override
    public void onClick(View v) {
        FileLogger.verbose("SendWeibo", "onClick " + v);
        if (v.equals(cancelButton)) {
            finish();
        } else if (v.equals(sendButton) && spName.equals("sina_weibo")) {
            // The edited text replaces the starting contents before sending.
            contents = contentEdit.getText().toString();
            WeiboShare.send(contents, this);
            AppUtils.hideSoftInput(this, contentEdit);
            // Dismissed in onWeiboSendResult.
            ProgressDialogHelper.show(this, R.string.sendingrequest);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FileLogger.debug("SendWeibo", "onCreate");
        setContentView(R.layout.send_to_sina_weibo);
        Intent intent = getIntent();
        spName = intent.getStringExtra("sp_name");
        contents = intent.getStringExtra("contents");
        FileLogger.debug("SendWeibo", "spName " + spName + " content " + contents);
        contentEdit = (EditText) findViewById(R.id.et_weibo_content);
        wordCountView = (TextView) findViewById(R.id.tv_word_hint);
        cancelButton = (Button) findViewById(R.id.bt_option1);
        sendButton = (Button) findViewById(R.id.bt_option2);
        cancelButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        // The watcher is attached before the text is set, so the count covers the starting
        // contents from the start.
        contentEdit.addTextChangedListener(wordCountWatcher);
        contentEdit.setText("");
        contentEdit.append(contents);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppUtils.hideSoftInput(this, contentEdit);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.showSoftInput(this);
        contentEdit.requestFocus();
    }

    @Override
    public void onWeiboSendResult(boolean succeed, String detail) {
        FileLogger.debug("SendWeibo", "onSendWeibo succeed " + succeed + " message " + detail);
        ProgressDialogHelper.dismiss();
        String msg = null;
        if (succeed) {
            msg = getString(R.string.sendsucceed);
        } else {
            if (detail != null && !detail.equals("")) {
                msg = detail;
            } else {
                msg = getString(R.string.sendfailed);
            }
        }
        sendButton.post(new ShowMessageRunnable(this, msg));
        if (succeed) {
            finish();
        }

    }

    @Override
    public void onWeiboSendStarted(boolean succeed, String detail) {
    }

}
