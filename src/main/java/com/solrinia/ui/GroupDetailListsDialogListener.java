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

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Only the positive button (-1) reloads the data; any other button drops the chosen action.
        if(i == -1)
            fragment.loadData();
        else
            fragment.resetSelectedAction();
    }

    final GroupDetailListsFragment fragment;
}
