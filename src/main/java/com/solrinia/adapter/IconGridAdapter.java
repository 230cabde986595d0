/*
 * Supplies a grid of icon-and-label cells from a list of OptionItem values given at construction.
 * getView inflates option_item once per recycled cell, forces it to an 80dp square, and caches its
 * two child views in an IconGridHolder kept in the view's tag. Later binds reuse that holder and
 * only reset the text and background.
 */
package com.solrinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrinia.R;
import com.solrinia.utils.AppUtils;
import com.solrinia.view.OptionItem;

import java.util.ArrayList;

/**
 * <p>
 * IconGridAdapter
 * </p>
 *
 */
public final class IconGridAdapter extends BaseListAdapter {
    private ArrayList items = new ArrayList();

    private LayoutInflater inflater = null;

    public IconGridAdapter(Context context, ArrayList options) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The list is kept as given and its elements must all be OptionItem, or the casts in
        // getView throw.
        this.items = options;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IconGridHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new IconGridHolder(this);
            // Inflating against the parent without attaching it gives the root view parent-aware
            // layout params; the params are replaced just below.
            convertView = inflater.inflate(R.layout.option_item, parent, false);
            
            // Overrides the layout's own size so every cell is the same square whatever its
            // content; AbsListView.LayoutParams is the type a grid parent expects.
            int width = AppUtils.dpToPx(80.0F);
            int height = AppUtils.dpToPx(80.0F);
            convertView.setLayoutParams(new AbsListView.LayoutParams(width, height));
            
            convertView.setTag(viewHolder);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.option_text);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.option_icon);
        }
        else {
            viewHolder = (IconGridHolder) convertView.getTag();
        }

        // labelRes is used as a string resource id and iconRes as a drawable id; both are set on
        // every bind, so a recycled cell never keeps the previous item.
        viewHolder.titleView.setText(((OptionItem) items.get(position)).labelRes);
        viewHolder.iconView.setBackgroundResource(((OptionItem) items.get(position)).iconRes);

        return convertView;
    }

}
