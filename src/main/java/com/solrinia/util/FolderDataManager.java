package com.solrinia.util;

import java.util.Hashtable;

/**
 * Server folder listings by path. Whoever answers "taskserverfolder" fills the folder's model
 * before sending "resultfolderdata".
 */
public final class FolderDataManager {
    private static FolderDataManager instance;

    private final Hashtable<String, FileListModel> folders = new Hashtable<String, FileListModel>();

    public static synchronized FolderDataManager getInstance() {
        if (instance == null) {
            instance = new FolderDataManager();
        }
        return instance;
    }

    public synchronized FileListModel getFolder(String path) {
        FileListModel folder = folders.get(path);
        if (folder == null) {
            folder = new FileListModel();
            folders.put(path, folder);
        }
        return folder;
    }
}
