/*
 * Applies results to the group detail screen, choosing by message code. Code -10002 starts work by
 * running a posted Runnable on the shared thread pool behind a wait popup. Code 629 hides the
 * popup and redraws after a load. Codes 10117 and 10119 go back and show a tip dialog built from
 * the group's name, then send the "task_action_fresh_syncable" broadcast. Codes 10118 and 10120
 * show a failure toast, and -10001 shows its text if any and goes back. Exceptions are printed and
 * swallowed.
 */
package com.solrinia.ui;

import android.os.Handler;
import android.os.Message;

import com.solrinia.R;
import com.solrinia.filemenu.BroadcastHelper;
import com.solrinia.filemenu.DialogHelper;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.ToastUtils;
import com.solrinia.view.MessagePopup;

final class GroupDetailHandler extends Handler
{

    GroupDetailHandler(GroupDetailFragment groupdetailfragment)
    {
        super();
        fragment = groupdetailfragment;
    }

    public final void handleMessage(Message message)
    {
        try
        {
            // Appending obj to a StringBuilder turns a null obj into the text "null" instead of
            // throwing.
            if(message.what == 10104)
                fragment.nameText.setText((new StringBuilder()).append(message.obj).toString());
            else
            if(message.what == 629)
            {
                MessagePopup.getInstance().hide();
                fragment.refreshView();
            } else
            if(message.what == 10087)
                fragment.onBackPressed();
            else
            if(message.what == -10001)
            {
                // A toast appears only when obj is a String. GroupDetailLoader puts the exception
                // message here, and if that message is null no toast appears, but the screen still
                // goes back.
                if(message.obj instanceof String)
                    ToastUtils.showToast(message.obj.toString());
                fragment.onBackPressed();
            } else
            if(message.what == -10002)
            {
                // A non-Runnable payload is ignored, and no wait popup is shown.
                if(message.obj instanceof Runnable)
                {
                    AppUtils.logDebug((new StringBuilder()).append(message.obj.toString()).toString());
                    MessagePopup.getInstance().showMessage(R.string.wait);
                    ThreadPoolManager.getInstance().execute((Runnable)message.obj);
                }
            } else
            if(message.what == 10117)
            {
                MessagePopup.getInstance().hide();
                // The group name is read into the tip text before onBackPressed() runs; 10119
                // repeats the same steps with its own tip string.
                String s1 = AppUtils.getFormattedString(R.string.group_dissolved_tips, new Object[] {
                    fragment.group.getName()
                });
                fragment.onBackPressed();
                DialogHelper.createDialog(R.string.tip, s1, R.string.ok, 0, null);
                BroadcastHelper.sendBroadcast("task_action_fresh_syncable");
            } else
            if(message.what == 10119)
            {
                MessagePopup.getInstance().hide();
                String s = AppUtils.getFormattedString(R.string.group_left_tips, new Object[] {
                    fragment.group.getName()
                });
                fragment.onBackPressed();
                DialogHelper.createDialog(R.string.tip, s, R.string.ok, 0, null);
                BroadcastHelper.sendBroadcast("task_action_fresh_syncable");
            } else
            if(message.what == 10118 || message.what == 10120)
            {
                // Both failure codes only hide the wait popup and show a generic failure toast;
                // the screen stays open.
                MessagePopup.getInstance().hide();
                ToastUtils.showToast(R.string.operation_failure);
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    final GroupDetailFragment fragment;
}
