/*
 * Background loader for the group detail screen. It fills owner, admin emails, members, blacklist
 * and current user on the fragment, fetching each only while it is still null. It reports to
 * resultHandler with 629 on success, or -10001 with the error text on a YException. A YException
 * stops the remaining fetches, but values fetched before it stay cached for the next run.
 */
package com.solrinia.ui;

import android.os.Message;

import com.solrinia.YException;
import com.solrinia.SolriniaApplication;

final class GroupDetailLoader
    implements Runnable
{

    GroupDetailLoader(GroupDetailFragment groupdetailfragment)
    {
        super();
        fragment = groupdetailfragment;
    }

    public final void run()
    {
        // The message is taken from the message pool and sent once after the try or catch
        // completes.
        Message message = Message.obtain();
        try
        {
            if(fragment.owner == null)
                fragment.owner = fragment.group.getOwner();
            if(fragment.adminEmails == null)
                fragment.adminEmails = fragment.group.getAdmins();
            if(fragment.members == null)
                fragment.members = fragment.group.getMembersInfo();
            if(fragment.blacklist == null)
                fragment.blacklist = fragment.group.getBlacklistInfo();
            // The user is read only when syncContext exists; otherwise currentUser stays null and
            // the next run tries again.
            if(fragment.currentUser == null && SolriniaApplication.syncContext != null)
            {
                fragment.currentUser = SolriniaApplication.syncContext.getUser();
                SolriniaApplication.setUser(fragment.currentUser);
            }
            message.what = 629;
        }
        catch(YException yexception)
        {
            yexception.printStackTrace();
            message.what = -10001;
            message.obj = yexception.getMessage();
        }
        fragment.resultHandler.sendMessage(message);
    }

    final GroupDetailFragment fragment;
}
