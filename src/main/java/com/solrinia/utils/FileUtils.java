/*
 * Static helpers for creating files and folders and for measuring or deleting file trees. Before
 * creating anything, createFile and createDirectory clear an entry of the wrong kind out of the
 * way using deleteRecursively. getSize and deleteRecursively walk folders depth-first.
 */
package com.solrinia.utils;

import java.io.File;
import java.io.IOException;

public final class FileUtils {
    /**
     * Returns the existing File untouched when the path exists, even if it is a folder. Returns
     * null for an empty path; otherwise it creates the parents and then an empty file.
     */
    public static File createFile(String path) {
        File file = new File(path);
        if (fileExists(path)) {
            return file;
        }
        if (AppUtils.isEmpty(path)) {
            return null;
        }
        String parentPath = AppUtils.getParentPath(path);
        File parentDir = new File(parentPath);
        // A parent that is not a directory is passed to deleteRecursively. For an absent path that
        // call just returns true; a plain file is removed so that mkdirs can succeed.
        if (!parentDir.isDirectory()) {
            deleteRecursively(parentDir);
        }
        if (!fileExists(parentPath)) {
            parentDir.mkdirs();
        }
        try {
            file.createNewFile();
            return file;
        } catch (IOException e) {
            // createNewFile throws when the parent folder still does not exist, so the result is
            // null.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns true for null or absent input. For a folder the result is true only if every child
     * and the folder itself were deleted. The non-short-circuit & keeps deleting the remaining
     * entries after a failure.
     */
    public static boolean deleteRecursively(File file) {
        if (!exists(file)) {
            return true;
        }
        if (file.isFile()) {
            return file.delete();
        }
        boolean allDeleted = true;
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            for (int i = 0; i < listFiles.length; i++) {
                allDeleted &= deleteRecursively(listFiles[i]);
            }
        }
        return allDeleted & file.delete();
    }

    /**
     * Returns -1 for null or missing input, the byte length for a file, and for a folder the sum
     * over its children. For example, a folder holding files of 10 and 20 bytes plus an empty
     * subfolder gives 30.
     */
    public static long getSize(File file) {
        if (!exists(file)) {
            return -1;
        }
        if (file.isFile()) {
            return file.length();
        }
        File[] listFiles = file.listFiles();
        // listFiles returns null when the folder cannot be read; that folder counts as 0 bytes.
        if (listFiles == null) {
            return 0;
        }
        long totalSize = 0;
        for (File child : listFiles) {
            totalSize += getSize(child);
        }
        return totalSize;
    }

    /**
     * A plain file at the path is deleted first so mkdirs can create the folder. The mkdirs result
     * is ignored, so the File is returned even if creation failed.
     */
    public static File createDirectory(String path) {
        File file = new File(path);
        if (fileExists(path) && !file.isDirectory()) {
            deleteRecursively(file);
        }
        file.mkdirs();
        return file;
    }

    private static boolean exists(File file) {
        return file == null ? false : file.exists();
    }

    private static boolean fileExists(String path) {
        if (AppUtils.isEmpty(path)) {
            return false;
        }
        return new File(path).exists();
    }
}
