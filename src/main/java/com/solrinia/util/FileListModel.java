package com.solrinia.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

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

    /** Folders first, then by name. */
    public void sortEntries() {
        sort(new Comparator<Object>() {
            public int compare(Object a, Object b) {
                return ((JSONObject) a).getString("name").compareToIgnoreCase(((JSONObject) b).getString("name"));
            }
        });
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
