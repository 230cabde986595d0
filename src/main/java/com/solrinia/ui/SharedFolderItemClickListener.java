/*
 * Opens a folder when a folder row in the shared-folder list is tapped; taps on any other row only
 * mark that row selected.
 */
package com.solrinia.ui;

import android.view.View;
import android.widget.AdapterView;

import com.solrinia.data.FileItem;
import com.solrinia.fsync.Folder;
import com.solrinia.view.ListItemView;

/**
 * The listener of item click
 *
 */
final class SharedFolderItemClickListener implements
        AdapterView.OnItemClickListener {

    final SharedFolderFragment fragment;

    SharedFolderItemClickListener(SharedFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is marked selected before any check, so it is highlighted even when the tap
        // opens nothing.
        view.setSelected(true);
        // The tap also needs a non-empty folder list and a FileItem at the tapped position;
        // otherwise it falls through.
        if (fragment.folders != null && fragment.folders.size() > 0
                && parent.getAdapter().getItem(position) instanceof FileItem) {
            FileItem fileItem = (FileItem) parent.getAdapter().getItem(position);
            if (view instanceof ListItemView) {
                // 2000 marks a folder item
                if (fileItem.getItemType() == 2000) {
                    Folder folder = fileItem.getFolder();
                    SharedFolderFragment.openFolder(fragment, folder);
                }
            }
        }
    }

}
