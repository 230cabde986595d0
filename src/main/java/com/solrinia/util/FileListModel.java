package com.solrinia.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.solrinia.utils.AppUtils;

import java.util.Collections;
import java.util.Comparator;

/**
 * The entries of one folder, each a JSON object with "name", "path", "is_dir", "bytes" and
 * "modified". Folders sort before files.
 */
public class FileListModel {
    protected JSONArray entries = new JSONArray();

    public void prepare() {
        sortEntries();
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    public void clear() {
        entries.clear();
    }

    public JSONArray getItems() {
        return entries;
    }

    public void addEntry(JSONObject entry) {
        entries.add(entry);
    }

    public JSONObject findByPath(String path) {
        int index = indexOf("path", path);
        return index < 0 ? null : entries.getJSONObject(index);
    }

    public int indexOfName(String name) {
        return indexOf("name", name);
    }

    public JSONObject removeEntry(String path) {
        int index = indexOf("path", path);
        return index < 0 ? null : (JSONObject) entries.remove(index);
    }

    public FileListModel copy() {
        FileListModel model = new FileListModel();
        model.entries.addAll(entries);
        return model;
    }

    /** Folders first, then by name. */
    public void sortEntries() {
        sort(new Comparator<Object>() {
            public int compare(Object a, Object b) {
                return ((JSONObject) a).getString("name").compareToIgnoreCase(((JSONObject) b).getString("name"));
            }
        });
    }

    /** Folders first, then newest first. */
    public void sortEntriesAlternate() {
        sort(new Comparator<Object>() {
            public int compare(Object a, Object b) {
                long ma = ((JSONObject) a).getLongValue("modified");
                long mb = ((JSONObject) b).getLongValue("modified");
                return ma == mb ? 0 : (ma > mb ? -1 : 1);
            }
        });
    }

    public JSONArray getAllFiles() {
        return entries;
    }

    public JSONArray getPhotoFiles() {
        return filter(AppUtils.imageExtensions);
    }

    public JSONArray getMediaFiles() {
        return filter(AppUtils.videoExtensions);
    }

    private void sort(final Comparator<Object> byFile) {
        Collections.sort(entries, new Comparator<Object>() {
            public int compare(Object a, Object b) {
                boolean da = ((JSONObject) a).getBooleanValue("is_dir");
                boolean db = ((JSONObject) b).getBooleanValue("is_dir");
                if (da != db) {
                    return da ? -1 : 1;
                }
                return byFile.compare(a, b);
            }
        });
    }

    private JSONArray filter(String extensions) {
        JSONArray result = new JSONArray();
        for (int i = 0; i < entries.size(); i++) {
            JSONObject entry = entries.getJSONObject(i);
            String extension = AppUtils.getFileExtension(entry.getString("name"));
            if (!entry.getBooleanValue("is_dir") && extension.length() > 0
                    && ("_" + extensions + "_").contains("_" + extension + "_")) {
                result.add(entry);
            }
        }
        return result;
    }

    private int indexOf(String key, String value) {
        if (value != null) {
            for (int i = 0; i < entries.size(); i++) {
                if (value.equals(entries.getJSONObject(i).getString(key))) {
                    return i;
                }
            }
        }
        return -1;
    }
}
