/*
 * Grid of image paths for picking, with a check box per cell. setPathsAndSelection supplies the
 * paths and the selected subset; getView loads each path into a reused gridview_item cell through
 * ImageManager and checks the box when the path is among the selected ones. A "camera_default"
 * path shows the camera image instead.
 */
package com.solrinia.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.solrinia.R;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.ImageManager;

import java.util.ArrayList;

public final class ImagePickerAdapter extends BaseAdapter {

    private Context context = null;

    private ArrayList paths = null;
    private ArrayList selectedPaths = null;

    private DisplayMetrics displayMetrics = null;

    /**
     * The context must be an Activity, since the cast below throws otherwise; the default
     * display's metrics are read once here.
     */
    public ImagePickerAdapter(Context c) {
        context = c;
        displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    public final void setPathsAndSelection(ArrayList pathList, ArrayList selectedPathList) {
        paths = pathList;
        selectedPaths = selectedPathList;
    }

    @Override
    public final int getCount() {
        // setPathsAndSelection must run first; with no paths set this throws.
        return paths.size();
    }

    @Override
    public final Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        ImagePickerHolder holder = null;
        if (convertView == null) {
            holder = new ImagePickerHolder(this);
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.gridview_item, parent, false);
            holder.thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            holder.checkBox = (CheckBox) view.findViewById(R.id.choose);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ImagePickerHolder) view.getTag();
        }

        // Positions past the list fall back to the camera placeholder.
        String path = "camera_default";
        if (paths != null && paths.size() > position) {
            path = (String) paths.get(position);
        }

        // Only the camera placeholder path is drawn as the camera cell. Such a cell sets no check box
        // tag.
        if (path.equals("camera_default")) { // default path for camera
            holder.thumbnail.setImageResource(R.drawable.img_photo);
        } else {
            ImageManager.get(context).load(holder.thumbnail, path);
            holder.checkBox.setTag(path);
        }

        // Recomputed on each bind so a reused cell does not keep another path's checked state;
        // selection is matched by string through AppUtils.containsString.
        if (selectedPaths != null && !selectedPaths.isEmpty() && AppUtils.containsString(selectedPaths, path)) {
            holder.checkBox.setChecked(true);
        }
        else {
            holder.checkBox.setChecked(false);
        }

        return view;
    }

}
