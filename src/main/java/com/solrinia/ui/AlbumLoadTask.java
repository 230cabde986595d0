/*
 * Gathers photo files on a background thread and then swaps them into the album list on the UI
 * thread. doInBackground picks one root folder by device brand and lets
 * AlbumFragment.collectMediaFiles fill a fresh list. onPostExecute replaces the fragment's
 * photoItems with that list and tells photoAdapter to redraw.
 */
package com.solrinia.ui;

import android.os.AsyncTask;

import com.solrinia.SolriniaApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

final class AlbumLoadTask extends AsyncTask<Object, Object, Object> {
    final AlbumFragment albumFragment;

    AlbumLoadTask(AlbumFragment fragment) {
        super();
        albumFragment = fragment;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        ArrayList items = new ArrayList();
        // Meizu devices keep camera photos outside the usual DCIM root
        if (SolriniaApplication.deviceBrand.toLowerCase(Locale.ENGLISH).trim().equals("meizu")) {
            File cameraDir = new File(SolriniaApplication.cameraDir);
            albumFragment.collectMediaFiles(cameraDir, items);
        }
        else {
            File dcimRoot = new File(SolriniaApplication.dcimRoot);
            albumFragment.collectMediaFiles(dcimRoot, items);
        }

        return items;
    }

    @Override
    protected final void onPostExecute(Object result) {
        ArrayList items = (ArrayList) result;
        if (albumFragment != null) {
            // The list is cleared before addAll, so a second load replaces the photos rather than
            // appending to them.
            albumFragment.photoItems.clear();
            albumFragment.photoItems.addAll(items);
            albumFragment.photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
