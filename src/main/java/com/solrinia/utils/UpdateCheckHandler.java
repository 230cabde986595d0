/*
 * Handles the reply to an update check. Message 10109 carries a JSON string whose current_version
 * is compared with the installed versionCode. A newer version opens a dialog showing the changelog
 * and offering a download from download_url. With mode 1 the user also hears when there is no
 * update, including after a parse error or a -10000 message; other modes stay silent then.
 */
package com.solrinia.utils;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.solrinia.R;
import com.solrinia.SolriniaApplication;
import com.solrinia.filemenu.DialogHelper;

final class UpdateCheckHandler extends Handler {
    final UpdateCheckRunnable owner;
    private final int mode;

    UpdateCheckHandler(UpdateCheckRunnable updateCheckRunnable, int mode2) {
        this.owner = updateCheckRunnable;
        this.mode = mode2;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 10109) {
            try {
                JSONObject parseJson = AppUtils.parseJson((String) message.obj);
                // fastjson's getIntValue yields 0 when current_version is missing, and 0 ends
                // handling with no message even in mode 1.
                int remoteVersion = parseJson.getIntValue("current_version");
                if (remoteVersion != 0) {
                    String string = AppUtils.getResString(R.string.changelog_lang);
                    String downloadUrl = parseJson.getString("download_url");
                    AppUtils.logDebug("checkUpdate " + string + " current-" + SolriniaApplication.versionCode + " VS " + remoteVersion + "-remote;" + downloadUrl);
                    // For example, installed 41 against remote 42 opens the dialog; remote 41 or
                    // 40 gives the no-update toast, in mode 1 only.
                    if (remoteVersion > SolriniaApplication.versionCode) {
                        String changelog;
                        try {
                            // The changelog key comes from the changelog_lang string resource.
                            changelog = parseJson.getString(string);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                            changelog = parseJson.getString("changelog_zh_CN");
                        }
                        // A missing key yields null, so the changelog_zh_CN text is used; if that
                        // is absent too, the dialog gets null.
                        if (changelog == null) {
                            changelog = parseJson.getString("changelog_zh_CN");
                        }
                        // UpdateDialogListener keeps the URL so its positive button can start the
                        // download.
                        DialogHelper.createDialog(R.string.check_update, changelog, R.string.updatenow, R.string.notify_later, new UpdateDialogListener(this, downloadUrl));
                    } else if (this.mode == 1) {
                        ToastUtils.showToast(R.string.noupdate);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (this.mode == 1) {
                    ToastUtils.showToast(R.string.noupdate);
                }
            }
        } else if (message.what == -10000 && this.mode == 1) {
            ToastUtils.showToast(R.string.noupdate);
        }
    }
}
