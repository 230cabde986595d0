package com.solrinia.ui;

import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;

/**
 * A folder opens; a file is queued, or taken off the queue when it is already on it.
 */
final class FileItemClickListener implements AdapterView.OnItemClickListener {

    final AddFilesToUpload activity;

    FileItemClickListener(AddFilesToUpload activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (!(item instanceof JSONObject)) {
            return;
        }
        JSONObject file = (JSONObject) item;
        String localPath = file.getString("localpath");
        if (file.getBooleanValue("is_dir")) {
            activity.saveScrollPosition();
            activity.curFolder = localPath;
            activity.refreshFolder();
        } else {
            int index = activity.indexOfLocalPath(localPath);
            if (index >= 0) {
                activity.toUploadList.remove(index);
            } else {
                activity.addFileToUpload((JSONObject) file.clone());
            }
            activity.fileList.invalidateViews();
        }
    }
}
