/*
 * Shows a list of buttons whose labels are string resource ids set through setOptions. getView
 * inflates layout_option_button once per recycled view and keeps the button in an
 * OptionButtonHolder tag. On every bind it restyles the button: the txt_sure option is drawn as a
 * blue button with white text, and every other option as a transparent one with dark grey text.
 */
package com.solrinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solrinia.R;

import java.util.ArrayList;

/**
 * <p>
 * OptionButtonAdapter
 * </p>
 *
 */
public final class OptionButtonAdapter extends BaseListAdapter {
    /**
     * Starts empty so getCount returns 0 before setOptions is called; setOptions must not pass
     * null, or getCount throws, and the elements must be Integer resource ids.
     */
    private ArrayList items = new ArrayList();

    private LayoutInflater inflater = null;

    public OptionButtonAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private Integer getOption(int position) {
        return (Integer) items.get(position);
    }

    public void setOptions(ArrayList options) {
        this.items = options;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getOption(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Unboxing the Integer here throws if an element is null.
        int option = getOption(position);
        OptionButtonHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new OptionButtonHolder(this);
            convertView = inflater.inflate(R.layout.layout_option_button, null);
            viewHolder.button = (Button) convertView.findViewById(R.id.option_button);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OptionButtonHolder) convertView.getTag();
        }

        // Both branches set background and text color, because a recycled button may previously
        // have shown the other style.
        if (option == R.string.txt_sure) {
            viewHolder.button.setBackgroundResource(R.drawable.btn_blue);
            viewHolder.button.setTextColor(0xFFFFFFFF);
        } else {
            viewHolder.button.setBackgroundResource(R.drawable.btn_trans);
            viewHolder.button.setTextColor(0xFF484848);
        }
        // setBackgroundResource can apply the drawable's own padding, so padding is zeroed after
        // it on every bind.
        viewHolder.button.setPadding(0, 0, 0, 0);
        viewHolder.button.setText(((Integer) items.get(position)).intValue());
        return convertView;
    }

}
