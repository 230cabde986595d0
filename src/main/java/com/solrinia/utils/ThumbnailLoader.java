/*
 * Loads and caches thumbnails of synced files for ImageViews. display shows a cached bitmap or the
 * loading image, queues an ImageTask at the front of pendingQueue, and, if no loading round is
 * active, registers a sync callback and starts ImageLoadTask on the thread pool. createThumbnail
 * builds a bitmap from a 96x96 thumb file on disk, or requests one through the file and records
 * the task in requestedFiles for getPending. cacheResult posts finished tasks to the handler and
 * stores their bitmaps in the LRU cache. stopListening ends a round, and release also drops the
 * queue, cache and shared instance.
 */
package com.solrinia.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.solrinia.R;
import com.solrinia.SolriniaApplication;
import com.solrinia.fsync.File;
import com.solrinia.executor.ThreadPoolManager;

import java.util.HashMap;
import java.util.LinkedList;

public final class ThumbnailLoader {
    /**
     * Shared instance from getInstance; release sets it to null so the next call builds a fresh
     * loader.
     */
    private static ThumbnailLoader instance;
    /**
     * A tenth of the heap limit, in whatever unit BitmapLruCache measures entries. For example, a
     * max memory of 67108864 bytes gives 6710886.
     */
    private static final int MAX_CACHE_SIZE = (int) Runtime.getRuntime().maxMemory() / 10;
    static int thumbHeight = 100;
    static int thumbWidth = 100;
    /**
     * Maps a file's hash string to the ImageTask waiting for its requested thumbnail. It is
     * created lazily. An entry marks a request as already sent and lets getPending look up the
     * task by hash.
     */
    HashMap requestedFiles;
    private Handler handler;
    private ThumbnailSyncCallback callback;
    private LruCache cache;
    /**
     * Reset to 0 by stopListening.
     */
    int retryCount = 0;
    /**
     * Tasks waiting to be loaded. display adds to the front, so the most recently requested views
     * come first. release sets it to null.
     */
    LinkedList pendingQueue;
    /**
     * True while a loading round is running. display starts a round only when this is false, so
     * further calls just add to the queue.
     */
    boolean loading = false;
    /**
     * The same ImageLoadTask instance is handed to the pool for each round that display starts.
     */
    private Runnable retryRunnable = new ImageLoadTask(this);
    /**
     * Mutable copy of the loading drawable used as the base for video watermarks; release recycles
     * it.
     */
    private Bitmap placeholderBitmap = null;

    public ThumbnailLoader() {
        if (this.pendingQueue == null) {
            this.pendingQueue = new LinkedList();
        }
        if (this.cache == null) {
            this.cache = new BitmapLruCache(this, MAX_CACHE_SIZE);
        }
    }

    /**
     * Returns null when the task, file or view is missing, when width*height is not positive, or
     * when no thumbnail is on disk yet. Width and height only gate the call, because the path
     * always ends in _96_96.
     */
    final Bitmap createThumbnail(ImageTask imageTask, int width, int height) {
        Bitmap bitmap = null;
        if (!(imageTask == null || width * height <= 0 || imageTask.file == null || imageTask.imageView == null)) {
            try {
                File file = imageTask.file;
                // The local thumbnail lives at solriniaDir/thumb/<hash>_96_96; for example, hash
                // ab12 gives .../thumb/ab12_96_96.
                String thumbPath = new StringBuilder(String.valueOf(SolriniaApplication.solriniaDir)).append("/thumb/").append(file.getHashString()).append("_96_96").toString();
                java.io.File thumbFile = new java.io.File(thumbPath);
                String hashString = file.getHashString();
                String name = file.getName();
                if (thumbFile.exists()) {
                    if (!(this.requestedFiles == null || this.requestedFiles.isEmpty())) {
                        // Once the file is on disk its pending request is dropped, so a later miss
                        // for the same hash may request it again.
                        this.requestedFiles.remove(hashString);
                    }
                    bitmap = BitmapFactory.decodeFile(thumbPath);
                    if (MediaUtil.isVideoFile(name)) {
                        // decodeFile returns an immutable bitmap by default, so a mutable
                        // ARGB_8888 copy is made before the watermark is applied.
                        bitmap = WatermarkUtils.drawWatermark(bitmap.copy(Bitmap.Config.ARGB_8888, true), imageTask.imageView.getContext());
                    }
                } else if (!file.hasThumbnail()) {
                    if (MediaUtil.isVideoFile(name)) {
                        AppUtils.logDebug(new StringBuilder(String.valueOf(name)).append(" ------------------is VIDEO------------------  no thumbnail ").toString());
                        // The placeholder is decoded once and rebuilt only when it is missing or
                        // was recycled.
                        if (this.placeholderBitmap == null || this.placeholderBitmap.isRecycled()) {
                            this.placeholderBitmap = BitmapFactory.decodeResource(SolriniaApplication.getAppContext().getResources(), R.drawable.imgloading).copy(Bitmap.Config.ARGB_8888, true);
                        }
                        bitmap = WatermarkUtils.drawWatermark(this.placeholderBitmap, imageTask.imageView.getContext());
                    } else {
                        AppUtils.logDebug(new StringBuilder(String.valueOf(name)).append(" no thumbnail").toString());
                    }
                } else {
                    if (this.requestedFiles == null) {
                        this.requestedFiles = new HashMap();
                    }
                    // A hash already present is not requested again, so repeated display calls for
                    // one file send a single getThumbnail request.
                    if (!this.requestedFiles.containsKey(hashString)) {
                        this.requestedFiles.put(hashString, imageTask);
                        AppUtils.logDebug("requestedFiles = " + thumbPath + "; size=" + this.requestedFiles.size());
                        file.getThumbnail(96, 96);
                    }
                }
            } catch (Exception e) {
                // Any failure is printed, and whatever bitmap was set before it, usually null, is
                // returned.
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    public static ThumbnailLoader getInstance() {
        if (instance == null) {
            instance = new ThumbnailLoader();
        }
        return instance;
    }

    /**
     * Returns the waiting task for a hash, or null when nothing was requested. The catch covers a
     * stored value that is not an ImageTask.
     */
    ImageTask getPending(String hashString) {
        ImageTask imageTask = null;
        if (!(this.requestedFiles == null || this.requestedFiles.isEmpty())) {
            try {
                imageTask = (ImageTask) this.requestedFiles.get(hashString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return imageTask;
    }

    /**
     * Parameters come in height-then-width order.
     */
    public static final void setThumbSize(int height, int width) {
        thumbHeight = height;
        thumbWidth = width;
    }

    /**
     * Sleeps the calling thread; an interruption is printed and ignored instead of being rethrown.
     */
    static void sleepQuietly(long millis) {
        try {
            Thread.sleep(millis);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the task has a bitmap. In that case it posts the task to the handler
     * as message 0 and caches the bitmap if the hash is not already cached. display must have
     * created the handler first; otherwise the exception is caught and false is returned.
     */
    boolean cacheResult(ImageTask imageTask) {
        boolean sent = false;
        try {
            if (imageTask.bitmap != null) {
                Message message = Message.obtain();
                message.obj = imageTask;
                message.what = 0;
                this.handler.sendMessage(message);
                if (getCachedBitmap(imageTask.file.getHashString()) == null && imageTask != null) {
                    if (imageTask.bitmap != null) {
                        try {
                            this.cache.put(imageTask.file.getHashString().trim(), imageTask.bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                sent = true;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return sent;
    }

    /**
     * Returns null for an empty cache without a lookup. After release nulls the cache, every
     * lookup misses.
     */
    final Bitmap getCachedBitmap(String key) {
        if (this.cache == null || this.cache.size() == 0) {
            return null;
        }
        return (Bitmap) this.cache.get(key);
    }

    public final void display(File file, ImageView imageView) {
        if (!showCachedOrPlaceholder(file, imageView)) {
            if (this.handler == null) {
                this.handler = new ThumbnailHandler(this);
            }
            ImageTask imageTask = new ImageTask(this);
            imageTask.file = file;
            imageTask.imageView = imageView;
            this.pendingQueue.addFirst(imageTask);
            if (!this.loading) {
                try {
                    if (this.callback == null) {
                        this.callback = new ThumbnailSyncCallback(this);
                    }
                    // A failed registration is printed and the round still starts.
                    SolriniaApplication.fileSynchronizer.addCallback(this.callback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.loading = true;
                ThreadPoolManager.getInstance().execute(this.retryRunnable);
            }
        }
    }

    /**
     * Clears loading so the next display starts a new round, and unregisters the callback if one
     * exists; the queue is left as it is.
     */
    public final void stopListening() {
        this.loading = false;
        this.retryCount = 0;
        try {
            if (this.callback != null) {
                SolriniaApplication.fileSynchronizer.removeCallback(this.callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true when the view received a cached bitmap. Otherwise the view shows the loading
     * drawable, and false tells display to queue a load.
     */
    public final boolean showCachedOrPlaceholder(File file, ImageView imageView) {
        Bitmap cachedBitmap = getCachedBitmap(file.getHashString());
        if (cachedBitmap != null) {
            imageView.setImageBitmap(cachedBitmap);
            return true;
        }
        imageView.setImageResource(R.drawable.imgloading);
        return false;
    }

    /**
     * After this runs, getInstance builds a new loader with an empty queue and cache.
     */
    public final void release() {
        try {
            stopListening();
            if (!(this.pendingQueue == null || this.pendingQueue.isEmpty())) {
                this.pendingQueue.clear();
            }
            this.pendingQueue = null;
            instance = null;
            this.cache = null;
            if (!(this.placeholderBitmap == null || this.placeholderBitmap.isRecycled())) {
                this.placeholderBitmap.recycle();
            }
            this.placeholderBitmap = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
