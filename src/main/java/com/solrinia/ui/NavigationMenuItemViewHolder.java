/*
 * Holds the title, icon and badge views of one navigation menu row so the adapter can reuse them;
 * each view stays null until the adapter fills it.
 */
package com.solrinia.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class NavigationMenuItemViewHolder {
	final NavigationMenuAdapter adapter;
    public TextView nameView;
    public ImageView iconView;
    public TextView badgeView;
    public NavigationMenuItemViewHolder(NavigationMenuAdapter adapter) {
        this.adapter = adapter;
    	  nameView = null;
          iconView = null;
          badgeView = null;
    }
}
