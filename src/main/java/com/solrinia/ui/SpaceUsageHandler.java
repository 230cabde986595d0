/*
 * On message code 1, hides the progress popup, shows a "cleared" toast and asks the fragment to
 * refresh its usage display. Every other code is ignored.
 */
package com.solrinia.ui;

import android.os.Handler;
import android.os.Message;

import com.solrinia.utils.ToastUtils;
import com.solrinia.view.MessagePopup;

final class SpaceUsageHandler extends Handler {
    final SpaceUsageFragment fragment;

    SpaceUsageHandler(SpaceUsageFragment fragment) {
        this.fragment = fragment;
    }

   @Override
   public void handleMessage(final Message msg) {
       switch(msg.what) {
           case 1:
               MessagePopup.getInstance().hide();
               ToastUtils.showToast("cleared");
                fragment.refreshUsage();
               break;
           default:
               break;
       }
   }

}
