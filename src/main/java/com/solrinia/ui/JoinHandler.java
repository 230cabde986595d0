/*
 * Handles JoinTask's results after hiding the progress popup. Code 622 closes the host activity if
 * it is still attached, and the failure code shows a toast. Exceptions are printed, not rethrown.
 */
package com.solrinia.ui;

import android.os.Handler;
import android.os.Message;

import com.solrinia.R;
import com.solrinia.utils.ToastUtils;
import com.solrinia.view.MessagePopup;

final class JoinHandler extends Handler {
    final ApplicationForJoinFragment applicationForJoinFragment;

    JoinHandler(ApplicationForJoinFragment fragment) {
        super();
        applicationForJoinFragment = fragment;
    }

    @Override
    public final void handleMessage(Message message) {
        try {
            MessagePopup.getInstance().hide();
            if (message.what == 622) {
                if (applicationForJoinFragment.getActivity() != null) {
                    applicationForJoinFragment.getActivity().finish();
                }
            }
            else if (message.what == 0xffffd8f0) {
                ToastUtils.showToast(R.string.fsync_approve_failed);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
