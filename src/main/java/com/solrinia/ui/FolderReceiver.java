package com.solrinia.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;

final class FolderReceiver extends BroadcastReceiver {

    final ChooseFolder activity;

    FolderReceiver(ChooseFolder activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("resultfolderdata".equals(intent.getAction())) {
            activity.onFolderData(JSON.parseObject(intent.getStringExtra("information")));
        }
    }
}
