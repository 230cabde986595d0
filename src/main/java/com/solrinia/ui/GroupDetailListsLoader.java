/*
 * Background job for a group's member and blacklist lists. It first applies the action chosen in
 * the fragment to the chosen member, then reloads data, and finally posts 630 to the fragment's
 * handler. Owner, current user and admins are static fields of GroupDetailListsFragment, while
 * details belongs to this fragment. Each of these is fetched only while it is null, unless an
 * action was chosen, in which case all are fetched again. The selected action is reset after the
 * load even if the load failed.
 */
package com.solrinia.ui;

import com.solrinia.R;
import com.solrinia.SolriniaApplication;
import com.solrinia.utils.AppUtils;

final class GroupDetailListsLoader
    implements Runnable
{

    GroupDetailListsLoader(GroupDetailListsFragment groupdetaillistsfragment)
    {
        super();
        fragment = groupdetaillistsfragment;
    }

    public final void run()
    {
        // menuItems is cleared before any network work, so no earlier entries remain even if the
        // load fails.
        fragment.menuItems.clear();
        try
        {
            // selectedAction holds a string resource id, with 0 meaning no action. The Admin id
            // calls addAdmin, the User id calls removeAdmin, the Remove id calls removeMember, and
            // the UnBan id calls unblacklist, each with the selected member's email. Any other
            // nonzero id applies nothing but still forces the reload below.
            if(fragment.selectedAction != 0)
                if(fragment.selectedAction == R.string.Share_Group_SetMemberGrade_Admin)
                    fragment.group.addAdmin(fragment.selectedMember.getEmail());
                else
                if(fragment.selectedAction == R.string.Share_Group_SetMemberGrade_User)
                    fragment.group.removeAdmin(fragment.selectedMember.getEmail());
                else
                if(fragment.selectedAction == R.string.Share_Group_SetMemberGrade_Remove)
                    fragment.group.removeMember(fragment.selectedMember.getEmail());
                else
                if(fragment.selectedAction == R.string.Share_GroupInvite_UnBan)
                    fragment.group.unblacklist(fragment.selectedMember.getEmail());
            // A nonzero action refreshes owner, user and admins because the call above may have
            // changed them. With no action they are loaded once and reused.
            if(GroupDetailListsFragment.owner == null || fragment.selectedAction != 0)
                GroupDetailListsFragment.owner = fragment.group.getOwner();
            // The current user is read only when syncContext exists; otherwise it keeps its
            // previous value, which may be null.
            if((GroupDetailListsFragment.currentUser == null || fragment.selectedAction != 0) && SolriniaApplication.syncContext != null)
            {
                GroupDetailListsFragment.currentUser = SolriniaApplication.syncContext.getUser();
                SolriniaApplication.setUser(GroupDetailListsFragment.currentUser);
            }
            if(GroupDetailListsFragment.admins == null || fragment.selectedAction != 0)
            {
                AppUtils.logDebug("OLD admins:" + (GroupDetailListsFragment.admins == null ? "is NULL" : "length is " + GroupDetailListsFragment.admins.length));
                GroupDetailListsFragment.admins = fragment.group.getAdmins();
                AppUtils.logDebug("NEW admins:" + (GroupDetailListsFragment.admins == null ? "is NULL" : "length is " + GroupDetailListsFragment.admins.length));
            }
            if(fragment.details == null || fragment.selectedAction != 0)
            {
                // detailType chooses the source: getBlacklistInfo for the blacklist type and
                // getMembersInfo for the members type.
                if(fragment.detailType.equals(GroupDetailType.DETAIL_TYPE_BLKLIST))
                    fragment.details = fragment.group.getBlacklistInfo();
                else
                if(fragment.detailType.equals(GroupDetailType.DETAIL_TYPE_MEMBERS))
                    fragment.details = fragment.group.getMembersInfo();
                else
                    fragment.detailType.equals(GroupDetailType.DETAIL_TYPE_HISTORY);
            }
        }
        catch(Exception exception)
        {
            // A failure is printed and the run continues, so the handler still gets 630 and shows
            // whatever was loaded before the failure.
            exception.printStackTrace();
        }
        fragment.resetSelectedAction();
        // canEdit and isAdmin are recomputed only when a current user is known; otherwise they
        // keep their previous values. canEdit is true only when the user's email is the owner's.
        if(GroupDetailListsFragment.currentUser != null)
        {
            boolean isOwner;
            if(GroupDetailListsFragment.isOwnerEmail(GroupDetailListsFragment.currentUser.getEmail()))
                isOwner = true;
            else
                isOwner = false;
            fragment.canEdit = isOwner;
            fragment.isAdmin = GroupDetailListsFragment.isAdminEmail(GroupDetailListsFragment.currentUser.getEmail());
        }
        fragment.handler.sendEmptyMessage(630);
    }

    final GroupDetailListsFragment fragment;
}
