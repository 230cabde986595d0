/*
 * Click listener for the image-delete dialog. Its onClick is empty, so the button it is attached
 * to only closes the dialog.
 */
package com.solrinia.ui;

import android.content.DialogInterface;

final class DeleteDialogCancelListener
    implements android.content.DialogInterface.OnClickListener
{

    DeleteDialogCancelListener(ImageDetailDeleteDialogFragment imagedetaildeletedialogfragment)
    {
        dialog = imagedetaildeletedialogfragment;
    }

    public final void onClick(DialogInterface dialoginterface, int which)
    {
    }

    final ImageDetailDeleteDialogFragment dialog;
}
