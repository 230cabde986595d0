/*
 * On message 630, copies the loaded details and the shared admins array into the fragment's
 * arguments, passes the details to the adapter, hides the wait popup and toggles the empty view.
 * GroupDetailListsLoader sends 630 after each run, even when that run failed. Other codes are
 * ignored.
 */
package com.solrinia.ui;

import android.os.Handler;
import android.os.Message;

import com.solrinia.utils.AppUtils;
import com.solrinia.view.MessagePopup;

final class GroupDetailListsHandler extends Handler
{

    GroupDetailListsHandler(GroupDetailListsFragment groupdetaillistsfragment)
    {
        super();
        fragment = groupdetaillistsfragment;
    }

    public final void handleMessage(Message message)
    {
        if(message.what == 630)
        {
            // The arguments are updated only when they exist; the list still refreshes without
            // them.
            if(fragment.arguments != null)
            {
                fragment.arguments.put("KEY_OBJECT_DETAILS", fragment.details);
                fragment.arguments.put("KEY_OBJECT_ADMINS", GroupDetailListsFragment.admins);
            }
            fragment.adapter.setItems(fragment.details);
            fragment.adapter.notifyDataSetChanged();
            MessagePopup.getInstance().hide();
            // A null or zero-length details array shows the empty view; any other array hides it.
            if(fragment.details == null || fragment.details.length <= 0)
                AppUtils.setEmptyViewVisible(fragment.rootView, true);
            else
                AppUtils.setEmptyViewVisible(fragment.rootView, false);
        }
    }

    final GroupDetailListsFragment fragment;
}
