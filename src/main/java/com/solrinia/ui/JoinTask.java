/*
 * Answers a request to join a group and reports the outcome to ApplicationForJoinFragment's
 * handler.
 */
package com.solrinia.ui;

import com.solrinia.YException;
import com.solrinia.filemenu.BroadcastHelper;
import com.solrinia.fsync.Group;

final class JoinTask implements Runnable {
    final ApplicationForJoinFragment applicationForJoinFragment;

    JoinTask(ApplicationForJoinFragment fragment) {
        applicationForJoinFragment = fragment;
    }

    @Override
    public final void run() {
        Group group = applicationForJoinFragment.group;
        try {
            // With no group, nothing is called and no message is sent.
            if (group != null) {
                // A visible contentPanel selects approval. Otherwise the request is denied, with
                // the checkbox state passed as the second argument.
                if (applicationForJoinFragment.contentPanel.isShown()) {
                    applicationForJoinFragment.group.approveToJoin(applicationForJoinFragment.userEmail);
                }
                else {
                    applicationForJoinFragment.group.denyToJoin(applicationForJoinFragment.userEmail, applicationForJoinFragment.checkBox.isChecked());
                }
                // The task_refreshnotification broadcast goes out before code 622 is posted. A
                // YException skips both and posts -10000 instead.
                BroadcastHelper.sendBroadcast("task_refreshnotification");
                applicationForJoinFragment.handler.sendEmptyMessage(622);
            }
        }
        catch (YException e) {
            e.printStackTrace();
            applicationForJoinFragment.handler.sendEmptyMessage(-10000);
        }
    }
}
