/*
 * Saves the question and answer typed into the fragment's two fields onto its link. It reports
 * progress and the result through message codes on the fragment's handlers.
 */
package com.solrinia.ui;

import com.solrinia.utils.AppUtils;

/**
 * The Class SetQuestionAndAnswerSaveRunnable.
 */
final class SetQuestionAndAnswerSaveRunnable implements Runnable {

    final SetQuestionAndAnswerFragment fragment;

    SetQuestionAndAnswerSaveRunnable(
            SetQuestionAndAnswerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Sends 10105 before hiding the keyboard, then saves the question and answer text together.
     * Success sends 10125 to handler and then 10088.
     */
    @Override
    public void run() {
        fragment.getHandler().sendEmptyMessage(
                10105);
        AppUtils.hideSoftInput(fragment.getActivity(),
                fragment.questionEdit);
        try {
            // A null link skips the save and falls through to the failure message below.
            if (fragment.getLink() != null) {
                fragment.getLink().setSecurityQuestion(
                        fragment.questionEdit.getText().toString(),
                        fragment.answerEdit.getText().toString());
                fragment.handler
                        .sendEmptyMessage(10125);
                fragment.getHandler().obtainMessage(
                        10088, fragment.getLink()).sendToTarget();
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // This point is reached on a null link or on any caught exception, and only -10000 is
        // sent, with no toast.
        fragment.getHandler().sendEmptyMessage(
                -10000);
    }
}
