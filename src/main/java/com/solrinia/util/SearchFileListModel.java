package com.solrinia.util;

/**
 * The entries found by a search, from any folder.
 */
public class SearchFileListModel extends FileListModel {
}
