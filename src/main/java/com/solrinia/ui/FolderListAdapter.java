package com.solrinia.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solrinia.R;

/**
 * The sub-folders of ChooseFolder's current folder.
 */
final class FolderListAdapter extends BaseAdapter {

    final ChooseFolder activity;

    FolderListAdapter(ChooseFolder activity) {
        this.activity = activity;
    }

    private JSONArray folders() {
        JSONArray folders = new JSONArray();
        for (int i = 0; i < activity.folderItems.size(); i++) {
            JSONObject item = activity.folderItems.getJSONObject(i);
            if (item.getBooleanValue("is_dir")) {
                folders.add(item);
            }
        }
        return folders;
    }

    @Override
    public int getCount() {
        return folders().size();
    }

    @Override
    public Object getItem(int position) {
        return folders().getJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = activity.ensureFileInfoView(convertView);
        JSONObject folder = (JSONObject) getItem(position);
        ((TextView) view.findViewById(R.id.tv_file_name)).setText(folder.getString("name"));
        view.findViewById(R.id.cb_select).setVisibility(View.GONE);
        return view;
    }
}
