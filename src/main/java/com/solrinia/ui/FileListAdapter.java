package com.solrinia.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.alibaba.fastjson.JSONObject;
import com.solrinia.view.YFileInfo;

/**
 * Rows of the local folder in AddFilesToUpload; a file is checked while it is queued.
 */
final class FileListAdapter extends BaseAdapter {

    final AddFilesToUpload activity;

    FileListAdapter(AddFilesToUpload activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.folderModel.getItems().size();
    }

    @Override
    public Object getItem(int position) {
        return activity.folderModel.getItems().getJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        YFileInfo view = convertView instanceof YFileInfo ? (YFileInfo) convertView : new YFileInfo(activity);
        JSONObject file = (JSONObject) getItem(position);
        file.put("is_checked", activity.indexOfLocalPath(file.getString("localpath")) >= 0);
        view.bindFile(file);
        return view;
    }
}
