/*
 * Holds the title and icon views found once in a grid cell, so IconGridAdapter can rebind a
 * recycled cell without repeated view lookups.
 */
package com.solrinia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * <p>
 * IconGridHolder
 * </p>
 *
 */
final class IconGridHolder {
    final IconGridAdapter adapter;

    TextView titleView;
    ImageView iconView;

    IconGridHolder(IconGridAdapter adapter) {
        this.adapter = adapter;
    }

}
