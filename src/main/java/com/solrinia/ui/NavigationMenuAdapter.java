/*
 * Supplies navigation menu rows from the fragment's parallel menuTitles, menuIcons and
 * menuCommands arrays, reusing row views through a NavigationMenuItemViewHolder kept as each
 * view's tag.
 */
package com.solrinia.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrinia.R;

final class NavigationMenuAdapter extends BaseAdapter {
    final NavigationMenuFragment fragment;
    private LayoutInflater inflater = null;
	  

	public NavigationMenuAdapter(NavigationMenuFragment fragment, LayoutInflater context) {
		this.fragment = fragment;
		inflater = context;
	}

	@Override
	public final int getCount() {
		// The row count comes from menuTitles alone, so menuIcons and menuCommands must be at
		// least as long or getView fails for the last rows.
		return fragment.menuTitles.length;
	}

	@Override
	public final Object getItem(int position) {
		// No item object or id is offered, so callers must index the fragment's arrays by
		// position.
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		NavigationMenuItemViewHolder holder = null;
		View view = null;
		// A new row gets its three child views looked up once and stored in the tag; recycled rows
		// read them back from the tag.
		if (convertView == null) {
			holder = new NavigationMenuItemViewHolder(this);
			view = inflater.inflate(R.layout.navication_menu_item, parent,
					false);
			holder.nameView = (TextView) view
					.findViewById(R.id.navigation_item_menu_title);
			holder.iconView = (ImageView) view
					.findViewById(R.id.navigation_item_menu_icon);
			holder.badgeView = (TextView) view
					.findViewById(R.id.navigation_item_menu_badge);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (NavigationMenuItemViewHolder) view.getTag();
		}

	    holder.nameView.setText(fragment.menuTitles[position]);
		holder.iconView.setImageResource(fragment.menuIcons[position]);
		
		// The badge shows only for rows whose command is 5; the else branch is needed because a
		// recycled view may still carry a visible badge.
		if (fragment.menuCommands[position] == 5) {
			holder.badgeView.setVisibility(View.VISIBLE);
		} else {
			holder.badgeView.setVisibility(View.GONE);
		}
		return view;
	}

}
