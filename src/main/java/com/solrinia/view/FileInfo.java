/*
 * A RelativeLayout row that, after its XML children are inflated, looks up its preview image,
 * checkbox, title, subtitle and type image by id and keeps them in fields. The lookups happen only
 * in onFinishInflate, so these view fields are null for any instance that was not inflated from a
 * layout.
 */
package com.solrinia.view;

import android.content.Context;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrinia.R;
import com.solrinia.listener.ResultListener;
import com.solrinia.utils.AppUtils;

public class FileInfo extends RelativeLayout {
    /**
     * Read once from AppUtils.getIconSize when the class is initialized, not per instance.
     */
    private static final float DEFAULT_SIZE = AppUtils.getIconSize();

    private ImageView iconView = null;
    private ImageView badgeView = null;
    private CheckBox checkBox = null;
    private TextView nameView = null;
    private TextView infoView = null;
    private ImageView typeIcon = null;
    private ResultListener listener = null;
    private IntentFilter intentFilter = null;
    private boolean checked = false;
    private OptionsPopup callback = null;
    
    public FileInfo(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
    
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Each lookup fills its field only while it is still null, so a repeated onFinishInflate
        // keeps the views found the first time; findViewById returns null when no child has the
        // id.
        if (iconView == null) {
            iconView = (ImageView) this.findViewById(R.id.image_preview);
        }
        if (checkBox == null) {
            checkBox = (CheckBox) this.findViewById(R.id.checkbox);
        }
        if (nameView == null) {
            nameView = (TextView) this.findViewById(R.id.labels_title);
        }
        if (infoView == null) {
            infoView = (TextView) this.findViewById(R.id.labels_subtitle);
        }
        if(typeIcon == null) {
            typeIcon = (ImageView) this.findViewById(R.id.image_type);
        }
    }
}
