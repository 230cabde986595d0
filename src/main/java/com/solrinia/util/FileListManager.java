package com.solrinia.util;

import com.solrinia.utils.AppUtils;

import java.io.File;

/**
 * Local folder listings: each entry is AppUtils.getFileInfo of a child of the folder.
 */
public final class FileListManager {
    private static FileListManager instance;

    public static synchronized FileListManager getInstance() {
        if (instance == null) {
            instance = new FileListManager();
        }
        return instance;
    }

    public FileListModel getFolder(String localPath) {
        FileListModel folder = new FileListModel();
        File[] children = new File(localPath).listFiles();
        if (children != null) {
            for (File child : children) {
                folder.addEntry(AppUtils.getFileInfo(child.getAbsolutePath()));
            }
        }
        return folder;
    }
}
