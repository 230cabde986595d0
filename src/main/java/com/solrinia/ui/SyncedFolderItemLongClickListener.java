/*
 * Shows the options popup for the long-pressed row. The popup is created once on first use and
 * kept in footerView for later presses.
 */
package com.solrinia.ui;

import android.view.View;
import android.widget.AdapterView;

import com.solrinia.data.FileItem;
import com.solrinia.view.OptionsPopup;

final class SyncedFolderItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final SyncedFolderFragment syncedFolderFragment;

    SyncedFolderItemLongClickListener(SyncedFolderFragment fragment) {
        syncedFolderFragment = fragment;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long id) {
        view.setSelected(true);
        if (syncedFolderFragment.footerView == null) {
            syncedFolderFragment.footerView = new OptionsPopup(0);
            syncedFolderFragment.footerView.setFocusable(true);
        }

        // Rows whose item is not a FileItem get no popup, but the press is still consumed.
        if (adapter.getAdapter().getItem(position) instanceof FileItem) {
            FileItem fileItem = (FileItem) adapter.getAdapter().getItem(position);
            syncedFolderFragment.footerView.showFor(fileItem, syncedFolderFragment.handler);
        }
        // Returning true tells the list the long press was handled, so no click follows it.
        return true;
    }
}
