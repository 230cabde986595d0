/*
 * Shows one file or folder described by a fastjson JSONObject as a list row. initView inflates the
 * layout and caches its child views; bindFile then fills them in from the object's keys.
 */
package com.solrinia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solrinia.R;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.DateUtils;

public class YFileInfo extends LinearLayout {

    private LinearLayout rootLayout;
    private TextView fileNameView;
    private TextView infoView;
    private ImageView typeIcon;
    private CheckBox selectBox;
    private ImageView folderIcon;

    /**
     * Kept from initView so bindFile can format string resources.
     */
    private Context context;

    public YFileInfo(Context context) {
        super(context);
        initView(context);
    }

    public YFileInfo(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context) {
        this.context = context;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(this.context);
        rootLayout = (LinearLayout) inflater.inflate(R.layout.fileinfo, null);
        addView(rootLayout, lp);
        typeIcon = (ImageView) rootLayout.findViewById(R.id.iv_file_type);
        selectBox = (CheckBox) rootLayout.findViewById(R.id.cb_select);
        fileNameView = (TextView) rootLayout.findViewById(R.id.tv_file_name);
        infoView = (TextView) rootLayout.findViewById(R.id.tv_file_info);
        folderIcon = (ImageView) rootLayout.findViewById(R.id.iv_folder);
    }

    /**
     * A null bitmap is ignored and the current icon stays in place.
     */
    public void setIcon(Bitmap mBitmap) {
        if (mBitmap != null && typeIcon != null) {
            typeIcon.setImageBitmap(mBitmap);
        }
    }

    public void bindFile(JSONObject file) {
        // fastjson's getBooleanValue returns false for a missing key, so an entry without is_dir
        // is shown as a file.
        boolean isDir = file.getBooleanValue("is_dir");
        typeIcon.setImageBitmap(AppUtils.getFileIcon(file));
        fileNameView.getPaint().setFakeBoldText(true);
        fileNameView.setText(file.getString("name"));
        // Shown first and then hidden again for directories, so only files get a checkbox.
        selectBox.setVisibility(View.VISIBLE);
        String info;
        if(isDir) {
            selectBox.setVisibility(View.GONE);
            // Missing counts read as 0 and are formatted into the folderandfile string.
            int folder = file.getIntValue("folder");
            int fileCnt = file.getIntValue("file");
            info = context.getString(R.string.folderandfile, folder, fileCnt);
            folderIcon.setVisibility(View.VISIBLE);
        } else {
            // Both the modified value and the byte count are passed on unchanged to the shared
            // formatting utilities.
            String date = DateUtils.formatDate(Long.valueOf(file.getLongValue("modified")), "yyyy/MM/dd HH:mm");
            String size = AppUtils.formatFileSize(file.getLongValue("bytes"));
            info = context.getString(R.string.fileinfo, size, date);
            folderIcon.setVisibility(View.INVISIBLE);
        }
        infoView.setText(info);
        // The checked state is applied even when the checkbox is hidden for a directory.
        boolean checked = file.getBooleanValue("is_checked");
        selectBox.setChecked(checked);
    }
    
    
}
