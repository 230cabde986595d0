/*
 * A RelativeLayout that, when constructed, inflates a LinearLayout content layout and adds it as a
 * child, exposed as contentView so subclasses can place their own rows inside it.
 */
package com.solrinia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solrinia.R;

public class FileItem extends RelativeLayout {

    public LinearLayout contentView = null;
    
    public FileItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        
        // Passing this as parent with attachToRoot false gives the inflated root RelativeLayout
        // params; addView then attaches it.
        contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_file_item, this, false);
        this.addView(contentView);
    }
}
