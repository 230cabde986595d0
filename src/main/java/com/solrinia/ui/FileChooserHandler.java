/*
 * Routes folder-loading results back into FileChooserFragment. Message 10096 delivers a listing
 * for a path, 10097 switches the current path and starts a new load, and any other code restores
 * the saved scroll position. Exceptions thrown while handling are printed and swallowed.
 */
package com.solrinia.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

final class FileChooserHandler extends Handler {
    final FileChooserFragment fragment;

    FileChooserHandler(FileChooserFragment fileChooserFragment) {
        this.fragment = fileChooserFragment;
    }

    @Override
    public final void handleMessage(Message message) {
        try {
            switch (message.what) {
                case 10096:
                    Bundle data = message.getData();
                    String string = data.getString("file_chooser_path");
                    // A listing is applied only if it belongs to the folder currently shown. A
                    // late reply for an earlier path is dropped, so fast navigation cannot display
                    // the wrong folder.
                    if (this.fragment.currentPath.equals(string)) {
                        FileChooserFragment.hideLoading(this.fragment);
                        this.fragment.displayedItems = (ArrayList) message.obj;
                        this.fragment.refreshList();
                        return;
                    }
                    return;
                case 10097:
                    // message.obj carries the new path; the 10096 branch compares incoming
                    // listings against this field.
                    this.fragment.currentPath = message.obj.toString();
                    this.fragment.loadFolder();
                    return;
                default:
                    FileChooserFragment.scrollToSavedPosition(this.fragment);
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
