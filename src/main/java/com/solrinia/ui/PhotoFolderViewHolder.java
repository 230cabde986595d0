/*
 * Row holder for a photo folder. The constructor looks up the row views, sets a placeholder icon
 * and texts, and makes the container clickable. bind then fills the row from a SortablePath, and a
 * click anywhere on the container toggles the checkbox.
 */
package com.solrinia.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrinia.R;
import com.solrinia.data.SortablePath;

final class PhotoFolderViewHolder implements View.OnClickListener {
    final PhotoFolderAdapter adapter;
    ImageView icon;
    TextView nameView;
    TextView sizeView;
    LinearLayout container;
    CheckBox checkBox;

    public PhotoFolderViewHolder(PhotoFolderAdapter adapter, View itemView) {
        this.adapter = adapter;
        icon = (ImageView) itemView.findViewById(R.id.img_folder_thumb);
        icon.setImageResource(R.drawable.photos);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        // These placeholder texts remain only if bind is never called with a non-null folder.
        nameView.setText("tvName");
        sizeView = (TextView) itemView.findViewById(R.id.tv_folder_size);
        sizeView.setText("tvSize");
        container = (LinearLayout) itemView
                .findViewById(R.id.folder_item_container);
        container.setOnClickListener(this);
        checkBox = (CheckBox) itemView.findViewById(R.id.cb_folder);
    }

    void bind(SortablePath folder) {
        // A null folder leaves whatever the row showed before, including on a recycled row.
        if (folder != null) {
            nameView.setText(folder.getPath());
            // The tag lets the shared checkListener tell which folder's box changed.
            checkBox.setTag(folder);
            // The listener is attached before setChecked below, so it also fires when binding
            // changes the state of a recycled box.
            checkBox.setOnCheckedChangeListener(adapter.checkListener);
            if (adapter.checkedItems != null
                    && adapter.checkedItems.contains(folder.getPath())) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
            // The weight is shown as a plain number.
            sizeView.setText(folder.getWeight() + "");
        }
    }

    @Override
    public final void onClick(View v) {
        if (v == container) {
            // Toggling here goes through setChecked, so the checkbox's change listener fires just
            // as it would for a direct tap.
            checkBox.setChecked(!checkBox.isChecked());
        }
    }
}
