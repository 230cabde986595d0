/*
 * Background job that fills the photo folder chooser. It reads the backup paths and posts adding
 * them to fragment.selectedPaths. It passes fragment.pendingPaths to MediaUtil.loadMediaList, then
 * sets each folder's weight to its image-file count. It posts a replacement of fragment.items with
 * the result and finally sends empty message 0. Both posts and the message go to the same handler
 * and are queued in that order, so the message is handled after both runnables have run.
 */
package com.solrinia.ui;

import com.solrinia.data.SortablePath;
import com.solrinia.filemenu.PhotoBackupManager;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.MediaUtil;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeSet;

final class PhotoFolderLoader implements Runnable {
    final PhotoLocalChooserFragment fragment;

    PhotoFolderLoader(PhotoLocalChooserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        SortablePath tmpFolder = null;
        try {
            final Set<String> checkedFolders = PhotoBackupManager.getInstance()
                    .getBackupPaths();

            // Changes to selectedPaths happen on the handler's thread, not on this worker thread.
            fragment.handler.post(new Runnable() {
                @Override
                public void run() {
                    for (String path : checkedFolders) {
                        // The set is created lazily inside the loop, so an empty backup set leaves
                        // selectedPaths null.
                        if (fragment.selectedPaths == null) {
                            fragment.selectedPaths = new TreeSet<String>();
                        }
                        fragment.selectedPaths.add(path);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

         // The loop below reads fragment.pendingPaths right after this call.
         MediaUtil.loadMediaList(fragment.pendingPaths, fragment.getActivity());

        // The result is built here, away from the list that fragment.items holds, and only swapped
        // in by the posted runnable.
        final ArrayList<SortablePath> loaded = new ArrayList<SortablePath>();
        if (fragment.pendingPaths != null && !fragment.pendingPaths.isEmpty()) {
            for (SortablePath itemPath : fragment.pendingPaths) {
                // Only the first folder is remembered, and only for the debug log at the end.
                if (tmpFolder == null) {
                    tmpFolder = itemPath;
                }

                AppUtils.logDebug(itemPath.toString());
                // The weight is the count of image files in the folder, which the row later shows
                // as its size text.
                int weight = MediaUtil.countImageFiles(itemPath.getPath(),
                        null, false);
                itemPath.setWeight(weight);
                loaded.add(itemPath);
            }
        }
        // The list is cleared and refilled on the handler's thread so it is never changed from
        // this worker thread.
        fragment.handler.post(new Runnable() {
            @Override
            public void run() {
                if (fragment.items == null) {
                    fragment.items = new ArrayList<SortablePath>();
                } else {
                    fragment.items.clear();
                }
                fragment.items.addAll(loaded);
            }
        });

        // This log can run before the posted runnable has filled selectedPaths, so its count may
        // be stale or shown as "IS NULL".
        AppUtils.logDebug("checkedList.size()="
                + (fragment.selectedPaths != null ? fragment.selectedPaths.size()
                        : "IS NULL")
                + ";\tfolderTreeSet.size()="
                + (fragment.pendingPaths != null ? fragment.pendingPaths.size()
                        : "IS NULL") + ";\tfolderLists.size()="
                + loaded.size()
                + "; " + (tmpFolder != null ? tmpFolder.getPath() : "IS NULL"));
        // Queued after both posts, so whoever handles message 0 sees the updated items and
        // selectedPaths.
        fragment.handler.sendEmptyMessage(0);
    }
}
