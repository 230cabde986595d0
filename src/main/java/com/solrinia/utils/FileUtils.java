package com.solrinia.utils;

import java.io.File;
import java.io.IOException;

public final class FileUtils {
    public static File createFile(String str) {
        File file = new File(str);
        if (fileExists(str)) {
            return file;
        }
        if (AppUtils.isEmpty(str)) {
            return null;
        }
        String parentPath = AppUtils.getParentPath(str);
        File file2 = new File(parentPath);
        if (!file2.isDirectory()) {
            deleteRecursively(file2);
        }
        if (!fileExists(parentPath)) {
            file2.mkdirs();
        }
        try {
            file.createNewFile();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean deleteRecursively(File file) {
        if (!exists(file)) {
            return true;
        }
        if (file.isFile()) {
            return file.delete();
        }
        boolean z = true;
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            for (int i = 0; i < listFiles.length; i++) {
                z &= deleteRecursively(listFiles[i]);
            }
        }
        return z & file.delete();
    }

    public static long getSize(File file) {
        if (!exists(file)) {
            return -1;
        }
        if (file.isFile()) {
            return file.length();
        }
        File[] listFiles = file.listFiles();
        if (listFiles == null) {
            return 0;
        }
        long j2 = 0;
        for (File size : listFiles) {
            j2 += getSize(size);
        }
        return j2;
    }

    public static File createDirectory(String str) {
        File file = new File(str);
        if (fileExists(str) && !file.isDirectory()) {
            deleteRecursively(file);
        }
        file.mkdirs();
        return file;
    }

    private static boolean exists(File file) {
        return file == null ? false : file.exists();
    }

    private static boolean fileExists(String str) {
        if (AppUtils.isEmpty(str)) {
            return false;
        }
        return new File(str).exists();
    }
}
