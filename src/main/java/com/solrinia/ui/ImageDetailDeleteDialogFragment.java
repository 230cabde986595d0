/*
 * Confirmation dialog for the image detail screen, built from fixed strings, with two buttons
 * whose listeners are bound to this fragment.
 */
package com.solrinia.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public final class ImageDetailDeleteDialogFragment extends DialogFragment
{

    ImageDetailDeleteDialogFragment(ImageDetailActivity imagedetailactivity)
    {
        super();
        activity = imagedetailactivity;
    }

    /**
     * The public no-argument constructor lets the framework recreate the fragment; onAttach then
     * sets activity from the host.
     */
    public ImageDetailDeleteDialogFragment()
    {
        super();
    }

    public void onAttach(Activity attached)
    {
        super.onAttach(attached);
        // activity keeps its previous value when the host is not an ImageDetailActivity.
        if (attached instanceof ImageDetailActivity)
        {
            activity = (ImageDetailActivity) attached;
        }
    }

    public final Dialog onCreateDialog(Bundle bundle)
    {
        // The positive button gets a listener with an empty onClick, so it only closes the dialog.
        // The negative button goes to ConfirmDialogClickListener.
        return (new AlertDialog.Builder(getActivity())).setTitle("\u4f60\u786e\u8ba4\u8981\u5c06\u6587\u4ef6\u79fb\u5230\u56de\u6536\u7ad9\u5417?").setPositiveButton("\u53d6\u6d88", new DeleteDialogCancelListener(this)).setNegativeButton("\u786e\u5b9a", new ConfirmDialogClickListener(this)).create();
    }

    ImageDetailActivity activity;
}
