/*
 * Handles taps on rows of the file list. In selection mode a tap toggles the row's checkbox and
 * keeps checkedStates, checkedItems and the selection buttons in step. Otherwise it opens a folder
 * or an item, depending on the item type.
 */
package com.solrinia.ui;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.solrinia.data.FileItem;
import com.solrinia.filemenu.UiHelper;
import com.solrinia.fsync.Folder;
import com.solrinia.view.ListItemView;

/**
 * @ClassName: MyFilesItemClickListener
 */
final class MyFilesItemClickListener implements AdapterView.OnItemClickListener {

    MyFilesItemClickListener(final MyFilesFragment fragment){
        this.fragment = fragment;
    }
    
    private final MyFilesFragment fragment;
    
    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        // The row is marked selected before any check, even when nothing else happens.
        view.setSelected(true);
        
        final Adapter adapter = parent.getAdapter();
        // Nothing happens for an empty list or for a row whose adapter item is not a FileItem.
        if ((null != fragment.items) && (fragment.items.size() > 0)
                && (adapter.getItem(position) instanceof FileItem)) {
            FileItem item = (FileItem)adapter.getItem(position);
            // The adapter's item id is the index into checkedStates, so getItemId must give the
            // row's place in that list.
            int adapterPosition = (int)adapter.getItemId(position);

            // For "Edit selection" mode
            if (view instanceof ListItemView) {
                if (fragment.selectionMode) {
                    CheckBox checkbox = ((ListItemView)view).getCheckBox();
                    boolean checked = checkbox.isChecked();
                    // Items with a group or a synced folder cannot be selected, so tapping them in
                    // selection mode does nothing.
                    if ((item.getGroup() == null) && (item.getSyncedFolder() == null)) {
                        if (checked) {
                            checkbox.setChecked(false);
                            fragment.checkedStates.set(adapterPosition, false);
                            fragment.checkedItems.remove(item);
                            MyFilesFragment.refreshSelectionButtons(fragment, fragment.checkedItems);
                        } else {
                            checkbox.setChecked(true);
                            fragment.checkedStates.set(adapterPosition, true);
                            fragment.checkedItems.add(item);
                            MyFilesFragment.refreshSelectionButtons(fragment, fragment.checkedItems);
                        }
                    }
                } else {
                    // Type 2000 opens its folder and 2001 opens the item; other types are ignored.
                    if(item.getItemType() == 2000){
                        Folder folder = item.getFolder();
                        MyFilesFragment.openFolder(fragment, folder);
                    } else if(item.getItemType() == 2001){
                        UiHelper.getInstance().openItem(fragment.getActivity(), item, fragment.handler, fragment.items);
                    }
                }
            }
        }
    }
}
