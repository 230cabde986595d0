/*
 * Holds one local file row's views, found once per inflated layout. A tap anywhere on the item
 * container flips the check box, so the check box's listener, set by FileListAdapter, fires as if
 * the box itself were tapped.
 */
package com.solrinia.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrinia.R;

final class FileItemHolder implements View.OnClickListener {

    final FileListAdapter adapter;
    ImageView icon;
    TextView name;
    TextView info;
    LinearLayout container;
    CheckBox checkBox;
    public FileItemHolder(FileListAdapter a, View view) {
        adapter = a;
        icon = (ImageView) view.findViewById(R.id.icon);
        name = (TextView) view.findViewById(R.id.file_name);
        info = (TextView) view.findViewById(R.id.file_info);
        container = (LinearLayout) view.findViewById(R.id.item_container);
        container.setOnClickListener(this);
        checkBox = (CheckBox) view.findViewById(R.id.item_checkbox);
    }

    @Override
    public void onClick(View v) {
        // Only the container is registered with this listener.
        if (v == container) {
            checkBox.setChecked(!checkBox.isChecked());
        }

    }
}
