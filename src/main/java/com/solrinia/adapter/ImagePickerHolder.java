/*
 * The thumbnail and check box of one picker cell, stored as the view's tag by ImagePickerAdapter.
 */
package com.solrinia.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;

final class ImagePickerHolder {

    final ImagePickerAdapter adapter;

    public ImagePickerHolder(ImagePickerAdapter a) {
        adapter = a;
        thumbnail = null;
        checkBox = null;
    }

    public ImageView thumbnail;
    public CheckBox checkBox;

}
