/*
 * Opens a folder when a folder row of the synced-folder list is tapped.
 */
package com.solrinia.ui;

import android.view.View;
import android.widget.AdapterView;

import com.solrinia.data.FileItem;
import com.solrinia.fsync.Folder;
import com.solrinia.view.ListItemView;

final class SyncedFolderItemClickListener implements AdapterView.OnItemClickListener {
    final SyncedFolderFragment syncedFolderFragment;

    SyncedFolderItemClickListener(SyncedFolderFragment fragment) {
        syncedFolderFragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // The row is marked selected before any check, so even a tap that opens nothing is
        // highlighted.
        view.setSelected(true);
        // An empty folderItems, or a row whose item is not a FileItem, ends the click here.
        if (syncedFolderFragment.folderItems != null && syncedFolderFragment.folderItems.size() > 0
                && adapter.getAdapter().getItem(position) instanceof FileItem) {
            FileItem fileItem = (FileItem) adapter.getAdapter().getItem(position);
            if (view instanceof ListItemView) {
                // Only item type 2000 shown in a ListItemView opens; any other type is left alone.
                if (fileItem.getItemType() == 2000) {
                    Folder folder = fileItem.getFolder();
                    syncedFolderFragment.openFolder(folder);
                }
            }
        }
    }
}
