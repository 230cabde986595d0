package com.solrinia.ui;

import com.solrinia.utils.ToastUtils;

final class ShowMessageRunnable implements Runnable {

    final SendWeibo activity;
    final String message;

    ShowMessageRunnable(SendWeibo activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        ToastUtils.showToast(message);
    }
}
