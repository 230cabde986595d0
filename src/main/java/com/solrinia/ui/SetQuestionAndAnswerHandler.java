/*
 * Passes every message, whatever its code or payload, to
 * SetQuestionAndAnswerFragment.returnToLinkPage for this handler's fragment.
 */
package com.solrinia.ui;

import android.os.Handler;
import android.os.Message;

/**
 * The Class SetQuestionAndAnswerHandler.
 */
final class SetQuestionAndAnswerHandler extends Handler {

    final SetQuestionAndAnswerFragment fragment;

    SetQuestionAndAnswerHandler(SetQuestionAndAnswerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        SetQuestionAndAnswerFragment.returnToLinkPage(fragment);

    }

}
