package com.solrinia.ui;

import android.content.DialogInterface;

final class GroupDetailListsDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    GroupDetailListsDialogListener(GroupDetailListsFragment groupdetaillistsfragment)
    {
        super();
        fragment = groupdetaillistsfragment;
    }

    public final void onClick(DialogInterface dialoginterface, int which)
    {
        // Only the positive button reloads the data; any other button drops the chosen action.
        if(which == DialogInterface.BUTTON_POSITIVE)
            fragment.loadData();
        else
            fragment.resetSelectedAction();
    }

    final GroupDetailListsFragment fragment;
}
