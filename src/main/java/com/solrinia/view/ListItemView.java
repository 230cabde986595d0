/*
 * A FileItem that inflates an ItemView into the content layout built by FileItem and forwards its
 * setters and getters to it, so callers can use the wrapper as the row. The background color is
 * taken from the item_view_bg color resource in the constructor.
 */
package com.solrinia.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.solrinia.R;

public class ListItemView extends FileItem {
    private ItemView itemView = null;

    public ListItemView(Context context) {
        this(context, null);
    }
    
    public ListItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        
        // FileItem's constructor has already run here, so contentView exists; the ItemView is
        // inflated without attaching and then added to contentView rather than to this.
        itemView = (ItemView) LayoutInflater.from(context).inflate(R.layout.layout_item, this, false);
        this.contentView.addView(itemView);
        setBackgroundColor(this.getResources().getColor(R.color.item_view_bg));
    }
    
    public final ItemView getItemView() {
        return itemView;
    }
    
    public final void setIconDrawable(Drawable drawable) {
        itemView.setIconDrawable(drawable);
    }

    public final void setSubtitle(String subtitle) {
        itemView.setSubtitle(subtitle);
    }

    public final void setChecked(boolean checked) {
        itemView.setChecked(checked);
    }
    
    public final ImageView getIconView() {
        return itemView.getIconView();
    }

    public final ImageView getArrowView() {
        return itemView.getArrowView();
    }

    public final CheckBox getCheckBox() {
        return itemView.getCheckBox();
    }
    
    /**
     * Delegates unchanged to RelativeLayout's layout; child placement is the same as the
     * superclass.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
}
