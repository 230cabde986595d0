package com.solrinia.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;

final class FolderResultReceiver extends BroadcastReceiver {

    final CreateFolder activity;

    FolderResultReceiver(CreateFolder activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("resultcreatefolder".equals(intent.getAction())) {
            activity.onCreateResult(JSON.parseObject(intent.getStringExtra("information")));
        }
    }
}
