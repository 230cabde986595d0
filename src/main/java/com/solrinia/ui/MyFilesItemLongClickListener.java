/*
 * Opens an options popup for a long-pressed file row, except in mode 502 or while selection mode
 * is on.
 */
package com.solrinia.ui;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.solrinia.data.FileItem;
import com.solrinia.view.OptionsPopup;

/**
 * @ClassName: MyFilesItemLongClickListener
 */
final class MyFilesItemLongClickListener implements AdapterView.OnItemLongClickListener {
    
    MyFilesItemLongClickListener(final MyFilesFragment fragment){
        this.fragment = fragment;
    }
    
    private final MyFilesFragment fragment;
    
    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        if ((fragment.mode != 502) && (!fragment.selectionMode)) {
            view.setSelected(true);

            // The popup is created once and reused for later long presses.
            if (null == fragment.overlayView) {
                fragment.overlayView = new OptionsPopup(0);
                fragment.overlayView.setFocusable(true);
            }

            final Adapter adapter = parent.getAdapter();
            if (adapter.getItem(position) instanceof FileItem) {
                FileItem item = (FileItem)adapter.getItem(position);
                
                // checkedItems then holds just this item, so the popup's actions apply to it.
                fragment.checkedItems.clear();
                fragment.checkedItems.add(item);
                fragment.overlayView.showFor(item, fragment.handler);
            }
        }
        // Returns true in every case, which consumes the long press, so the item click listener
        // does not also fire.
        return true;
    }
}
