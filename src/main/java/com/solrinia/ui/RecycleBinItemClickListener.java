/*
 * Handles taps on recycle bin rows. In select mode it toggles the row's checkbox and keeps
 * checkedStates and selectedItems in step with it. Otherwise it shows the options menu that
 * prepareOptions builds for the item's FSObject.
 */
package com.solrinia.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.solrinia.R;
import com.solrinia.data.FileItem;
import com.solrinia.fsync.FSObject;
import com.solrinia.view.ListItemView;

final class RecycleBinItemClickListener implements AdapterView.OnItemClickListener {
    final RecycleBin bin;

    RecycleBinItemClickListener(RecycleBin bin) {
        this.bin = bin;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The adapter's item id is used as the index into checkedStates, so ids must match
        // positions in that list.
        int pos = (int)parent.getAdapter().getItemId(position);
        view.setSelected(true);
        // With a null or empty items list, a tap only marks the view selected.
        if (bin.items != null && bin.items.size() > 0) {
            // Rows that are not FileItem are ignored.
            if (parent.getAdapter().getItem(position) instanceof FileItem) {
                FileItem item = (FileItem)parent.getAdapter()
                        .getItem(position);
                if (bin.selectMode) {
                    // In select mode every row view must be a ListItemView to reach its checkbox.
                    CheckBox box = ((ListItemView)view).getCheckBox();
                    boolean checked = box.isChecked();
                    // Group and synced-folder entries cannot be selected
                    if (item.getGroup() != null
                            || item.getSyncedFolder() != null) {
                        // Returning early leaves the checkbox, checkedStates and selectedItems
                        // unchanged for these rows.
                        return;
                    }
                    // The box, the state list and the selection set are all flipped together so
                    // they stay consistent.
                    if (checked) {
                        box.setChecked(false);
                        bin.checkedStates.set(pos, false);
                        bin.selectedItems.remove(item);
                    } else {
                        box.setChecked(true);
                        bin.checkedStates.set(pos, true);
                        bin.selectedItems.add(item);
                    }
                } else {
                    // The syncable must be an FSObject or this cast fails.
                    FSObject obj = (FSObject)item.getSyncable();
                    // prepareOptions runs twice here; nothing shows when it returns null.
                    if (RecycleBin.prepareOptions(bin, obj) != null) {
                        bin.menuDialog.showOptions(RecycleBin.prepareOptions(bin, obj));
                    }
                }
            }
        }
    }
}
