package com.solrinia.adapter;

import android.widget.ImageView;

import com.solrinia.fsync.File;
import com.solrinia.utils.ThumbnailLoader;

final class GridItemHolder {

    final GridThumbnailAdapter owner;
    ImageView thumbnail;
    Object item;

    public GridItemHolder(GridThumbnailAdapter o) {
        owner = o;
    }

    /**
     * cachedOnly true shows only a cached image or a placeholder; false calls display. Items that
     * are not a File are left untouched.
     */
    public void bindThumbnail(boolean cachedOnly) {
        if (item instanceof File) {
            File f = (File) item;
            if (cachedOnly) {
                ThumbnailLoader.getInstance().showCachedOrPlaceholder(f, thumbnail);
            } else {
                ThumbnailLoader.getInstance().display(f, thumbnail);
            }
        }
    }
}
