package com.solrinia.ui;

import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;

final class FolderItemClickListener implements AdapterView.OnItemClickListener {

    final ChooseFolder activity;

    FolderItemClickListener(ChooseFolder activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof JSONObject) {
            activity.saveScrollPosition();
            activity.curFolder = ((JSONObject) item).getString("path");
            activity.loadFolder(false);
        }
    }
}
