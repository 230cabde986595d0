package com.solrinia.ui;

import com.solrinia.R;
import com.solrinia.YException;
import com.solrinia.utils.ToastUtils;

final class AccessRestrictionsClearRunnable implements Runnable {

    AccessRestrictionsClearRunnable(AccessRestrictionsFragment fragment) {
        this.fragment = fragment;
    }

    private final AccessRestrictionsFragment fragment;

    @Override
    public final void run() {
        // -10001 is sent only after clearSet returns. With no link nothing happens, and a
        // YException only shows a toast.
        try {
            if (fragment.getLink() != null) {
                fragment.getLink().clearSet();
                fragment.messageHandler.sendEmptyMessage(-10001);
            }
        } catch (YException e) {
            e.printStackTrace();
            ToastUtils.showToast(R.string.msg_delete_failed);
        }
    }

}
