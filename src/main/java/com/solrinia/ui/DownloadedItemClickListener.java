/*
 * List click listener for DownloadedFragment. When the tapped row's adapter item is a FileItem, it
 * opens that item through UiHelper, passing along the fragment's activity, handler and item list.
 */
package com.solrinia.ui;

import android.view.View;
import android.widget.AdapterView;

import com.solrinia.data.FileItem;
import com.solrinia.filemenu.UiHelper;

final class DownloadedItemClickListener implements AdapterView.OnItemClickListener {
    final DownloadedFragment fragment;

    DownloadedItemClickListener(DownloadedFragment downloadedFragment) {
        this.fragment = downloadedFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Taps on rows whose adapter item is not a FileItem do nothing.
        if (adapterView.getAdapter().getItem(position) instanceof FileItem) {
            FileItem item = (FileItem) adapterView.getAdapter().getItem(position);
            UiHelper.getInstance();
            UiHelper.openItem(this.fragment.getActivity(), item, this.fragment.handler, this.fragment.items);
        }
    }
}
