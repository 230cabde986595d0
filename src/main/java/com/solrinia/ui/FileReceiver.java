package com.solrinia.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;

final class FileReceiver extends BroadcastReceiver {

    final AddFilesToUpload activity;

    FileReceiver(AddFilesToUpload activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String information = intent.getStringExtra("information");
        if ("resultlocaldata".equals(action)) {
            activity.onLocalData(JSON.parseObject(information));
        } else if ("resultthumbnailicon".equals(action)) {
            activity.updateThumbnail(JSON.parseObject(information));
        }
    }
}
