/*
 * Receives the file chooser's result broadcast. It copies the chosen folder path from the
 * "information" extra into the fragment and then refreshes its path label.
 */
package com.solrinia.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FileChooserReceiver extends BroadcastReceiver
{

    FileChooserReceiver(FileChooserFragment filechooserfragment)
    {
        super();
        fragment = filechooserfragment;
    }

    public final void onReceive(Context context, Intent intent)
    {
        // Broadcasts with any other action are ignored.
        if(intent.getAction().equals("result_from_filechooser"))
        {
            fragment.folderPath = intent.getStringExtra("information");
            fragment.updatePathLabel();
        }
    }

    final FileChooserFragment fragment;
}
