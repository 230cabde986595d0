/*
 * Updates the access-restrictions screen on the UI thread when it receives message -10001. It
 * reads the link's protection type from its fragment, hides the popup message, and then chooses
 * which detail view to show. The handler reads the fragment's view fields directly, so those views
 * must exist before the message arrives. If reading the type fails, the link is treated as
 * unprotected.
 */
package com.solrinia.ui;

import android.os.Handler;
import android.os.Message;

import com.solrinia.fsync.Link;
import com.solrinia.view.MessagePopup;

final class AccessRestrictionsHandler extends Handler
{

    AccessRestrictionsHandler(AccessRestrictionsFragment accessrestrictionsfragment)
    {
        super();
        fragment = accessrestrictionsfragment;
    }

    public final void handleMessage(Message message)
    {
        if(message.what == -10001)
        {
            Link.ProtectType protecttype;
            try
            {
                // If getLink() or getProtectType() throws, protecttype stays null, which leads to
                // the else branch and shows publicLinkDetail.
                protecttype = fragment.getLink().getProtectType();
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
                protecttype = null;
            }
            try
            {
                MessagePopup.getInstance().hide();
                // All four detail views are hidden first, so after the branch below at most one of
                // them is visible. Here 4 is View.INVISIBLE and 0 is View.VISIBLE.
                fragment.passwordDetail.setVisibility(4);
                fragment.expireDetail.setVisibility(4);
                fragment.uploadDetail.setVisibility(4);
                fragment.downloadDetail.setVisibility(4);
                // Show only the detail view that matches the link's protection type
                if(protecttype != null && protecttype != Link.ProtectType.PROTECT_NONE)
                {
                    // The public-link view is shown only for a null type or PROTECT_NONE. Any
                    // other type hides it, even a type that matches none of the four branches.
                    fragment.publicLinkDetail.setVisibility(4);
                    if(protecttype == Link.ProtectType.PROTECT_PASSWORD)
                        fragment.expireDetail.setVisibility(0);
                    else
                    if(protecttype == Link.ProtectType.PROTECT_QUESTION)
                        fragment.downloadDetail.setVisibility(0);
                    else
                    if(protecttype == Link.ProtectType.PROTECT_DOWNLOAD)
                        fragment.uploadDetail.setVisibility(0);
                    else
                    if(protecttype == Link.ProtectType.PROTECT_EXPIRATION)
                        fragment.passwordDetail.setVisibility(0);
                } else
                {
                    fragment.publicLinkDetail.setVisibility(0);
                }
            }
            catch(Exception exception1)
            {
                exception1.printStackTrace();
            }
        }
    }

    /**
     * This is set once in the constructor; every message reads its views through this reference.
     */
    final AccessRestrictionsFragment fragment;
}
