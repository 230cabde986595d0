package com.solrinia.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;

final class resultReceiver extends BroadcastReceiver {

    final YAuthorize activity;

    resultReceiver(YAuthorize activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String information = intent.getStringExtra("information");
        if ("resultlogin".equals(action)) {
            YAuthorize.dispatchLoginResult(activity, JSON.parseObject(information));
        } else if ("resultcreateuser".equals(action)) {
            YAuthorize.dispatchRegisterResult(activity, information);
        } else if ("resultforgetpassword".equals(action)) {
            YAuthorize.dispatchForgetPasswordResult(activity, information);
        }
    }
}
