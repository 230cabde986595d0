package com.solrinia.util;

/**
 * Host of a YListView: a pull-to-refresh calls resetToRoot.
 */
public interface FolderActionListener {
    void onSelectionCleared();

    void resetToRoot();
}
