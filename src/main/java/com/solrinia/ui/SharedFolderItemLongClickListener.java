/*
 * Shows an options popup for a long-pressed FileItem row and passes the fragment's handler to that
 * popup.
 */
package com.solrinia.ui;

import android.view.View;
import android.widget.AdapterView;

import com.solrinia.data.FileItem;
import com.solrinia.view.OptionsPopup;

/**
 * the long click listener of listView item
 *
 */
final class SharedFolderItemLongClickListener implements
        AdapterView.OnItemLongClickListener {

    final SharedFolderFragment fragment;

    SharedFolderItemLongClickListener(SharedFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        view.setSelected(true);
        // The popup is created once and kept on the fragment, so later long presses reuse the same
        // OptionsPopup.
        if (fragment.viewHelper == null) {
            fragment.viewHelper = new OptionsPopup(0);
            fragment.viewHelper.setFocusable(true);
        }
        if (parent.getAdapter().getItem(position) instanceof FileItem) {
            FileItem fileItem = (FileItem) parent.getAdapter().getItem(position);
            fragment.viewHelper.showFor(fileItem, fragment.handler);
        }
        // Returning true consumes the long press, so no item click follows, even for rows that are
        // not FileItems.
        return true;
    }

}
