/*
 * Static helpers for the file list screens, plus a singleton that holds the current
 * SlidingMenuContentActivity. The four create*Iterator methods map a sort key string to a sort
 * parameter and order and request an iterator from the shared file synchronizer or a folder.
 * sendSortMessage turns sort menu resource ids into those same key strings and posts them to a
 * handler with what 10123. openItem sends image files to ImageDetailActivity together with the
 * image paths among the given items, and hands other files to FileOpener. Other helpers animate
 * views, play a sound, call one action on every ItemView in a set, and rebuild a session from a
 * stored token.
 */
package com.solrinia.filemenu;

import static com.solrinia.Solrinia.SortOrder.ASCENDING;
import static com.solrinia.Solrinia.SortOrder.DESCENDING;
import static com.solrinia.Solrinia.SortParameter.BY_LAST_MOD_TIME;
import static com.solrinia.Solrinia.SortParameter.BY_NAME;
import static com.solrinia.Solrinia.SortParameter.BY_SIZE;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.solrinia.AccessToken;
import com.solrinia.Context;
import com.solrinia.R;
import com.solrinia.SyncableIterator;
import com.solrinia.YException;
import com.solrinia.SolriniaApplication;
import com.solrinia.data.FileItem;
import com.solrinia.db.DatabaseManager;
import com.solrinia.fsync.FSObject;
import com.solrinia.fsync.Folder;
import com.solrinia.ui.ImageDetailActivity;
import com.solrinia.ui.SlidingMenuContentActivity;
import com.solrinia.utils.FileOpener;
import com.solrinia.view.ItemView;
import com.solrinia.view.MessagePopup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

/**
 * UI辅助类：提供一些常用的方法
 * 
 * 
 */
public final class UiHelper {
    private SlidingMenuContentActivity activity = null;

    public final void setActivity(SlidingMenuContentActivity activity) {
        this.activity = activity;
    }

    public final SlidingMenuContentActivity getActivity() {
        return this.activity;
    }

    /**
     * 自定义播放音频
     * 
     * @param resId 音频ID
     */
    public final void playSound(android.content.Context context, int resId) {
        // No reference is kept here; PlayerReleaseListener releases the player when playback ends.
        final MediaPlayer player = MediaPlayer.create(context, resId);
        player.start();
        player.setOnCompletionListener(new PlayerReleaseListener(this));
    }

    public final void fadeOut(View view) {
        // Fades to transparent over 1600 ms, then HideViewListener sets the view GONE; fadeIn
        // undoes both.
        view.animate().alpha(0.0f).setDuration(1600)
                .setListener(new HideViewListener(this, view));
    }

    public static int pendingCount = 0;

    /**
     * 统计 getFolder() 不为 null 的元素个数
     * 
     * @param list
     * @return
     */
    public static int countNonNull(ArrayList<FileItem> list) {
        // A null list counts 0; three items with one folder give 1. Elements themselves must not
        // be null.
        int count = 0;
        if (list != null) {
            for (FileItem item : list) {
                if (item.getFolder() != null) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * 根据排序方式创建迭代器
     * 
     * @param sort
     * @return
     */
    public static SyncableIterator createIterator(String sort) {
        // Only these six keys are known; any other string returns null, and a null sort throws
        // because equals is called on it.
        if (sort.equals("sort_by_name_ascending")) {
            return SolriniaApplication.fileSynchronizer.iterator(BY_NAME,
                    ASCENDING);
        } else if (sort.equals("sort_by_name_descending")) {
            return SolriniaApplication.fileSynchronizer.iterator(BY_NAME,
                    DESCENDING);
        } else if (sort.equals("sort_by_time_ascending")) {
            return SolriniaApplication.fileSynchronizer.iterator(BY_LAST_MOD_TIME,
                    ASCENDING);
        } else if (sort.equals("sort_by_time_descending")) {
            return SolriniaApplication.fileSynchronizer.iterator(BY_LAST_MOD_TIME,
                    DESCENDING);
        } else if (sort.equals("sort_by_size_ascending")) {
            return SolriniaApplication.fileSynchronizer.iterator(BY_SIZE, ASCENDING);
        } else if (sort.equals("sort_by_size_descending")) {
            return SolriniaApplication.fileSynchronizer.iterator(BY_SIZE, DESCENDING);
        }
        return null;
    }

    /**
     * 根据排序方式创建分组迭代器
     * 
     * @param sort
     * @return
     */
    public static SyncableIterator createGroupIterator(String sort) {
        // Same six keys and same null result as createIterator, but requests a group iterator.
        if (sort.equals("sort_by_name_ascending")) {
            return SolriniaApplication.fileSynchronizer.groupIterator(BY_NAME,
                    ASCENDING);
        } else if (sort.equals("sort_by_name_descending")) {
            return SolriniaApplication.fileSynchronizer.groupIterator(BY_NAME,
                    DESCENDING);
        } else if (sort.equals("sort_by_time_ascending")) {
            return SolriniaApplication.fileSynchronizer.groupIterator(BY_LAST_MOD_TIME,
                    ASCENDING);
        } else if (sort.equals("sort_by_time_descending")) {
            return SolriniaApplication.fileSynchronizer.groupIterator(BY_LAST_MOD_TIME,
                    DESCENDING);
        } else if (sort.equals("sort_by_size_ascending")) {
            return SolriniaApplication.fileSynchronizer.groupIterator(BY_SIZE, ASCENDING);
        } else if (sort.equals("sort_by_size_descending")) {
            return SolriniaApplication.fileSynchronizer.groupIterator(BY_SIZE, DESCENDING);
        }
        return null;
    }

    /**
     * 根据排序方式创建同步文件夹迭代器
     * 
     * @param sort
     * @return
     */
    public static SyncableIterator createSyncFolderIterator(String sort) {
        // Same six-key mapping, here requesting an iterator over synced folders.
        if (sort.equals("sort_by_name_ascending")) {
            return SolriniaApplication.fileSynchronizer.syncFolderIterator(BY_NAME,
                    ASCENDING);
        } else if (sort.equals("sort_by_name_descending")) {
            return SolriniaApplication.fileSynchronizer.syncFolderIterator(BY_NAME,
                    DESCENDING);
        } else if (sort.equals("sort_by_time_ascending")) {
            return SolriniaApplication.fileSynchronizer.syncFolderIterator(
                    BY_LAST_MOD_TIME, ASCENDING);
        } else if (sort.equals("sort_by_time_descending")) {
            return SolriniaApplication.fileSynchronizer.syncFolderIterator(
                    BY_LAST_MOD_TIME, DESCENDING);
        } else if (sort.equals("sort_by_size_ascending")) {
            return SolriniaApplication.fileSynchronizer.syncFolderIterator(BY_SIZE,
                    ASCENDING);
        } else if (sort.equals("sort_by_size_descending")) {
            return SolriniaApplication.fileSynchronizer.syncFolderIterator(BY_SIZE,
                    DESCENDING);
        }
        return null;
    }

    /**
     * 创建文件夹迭代器
     * 
     * @param sort
     * @param folder
     * @return
     */
    public static SyncableIterator createFolderIterator(String sort, Folder folder) {
        // The folder is touched only when a key matches, so an unknown key returns null even for a
        // null folder.
        if (sort.equals("sort_by_name_ascending")) {
            return folder.iterator(BY_NAME, ASCENDING);
        } else if (sort.equals("sort_by_name_descending")) {
            return folder.iterator(BY_NAME, DESCENDING);
        } else if (sort.equals("sort_by_time_ascending")) {
            return folder.iterator(BY_LAST_MOD_TIME, ASCENDING);
        } else if (sort.equals("sort_by_time_descending")) {
            return folder.iterator(BY_LAST_MOD_TIME, DESCENDING);
        } else if (sort.equals("sort_by_size_ascending")) {
            return folder.iterator(BY_SIZE, ASCENDING);
        } else if (sort.equals("sort_by_size_descending")) {
            return folder.iterator(BY_SIZE, DESCENDING);
        }
        return null;
    }

    /**
     * 设置淡入动画效果
     * 
     * @param view
     */
    public static void fadeIn(View view) {
        // Alpha is zeroed before making the view visible, so it never flashes at full opacity;
        // clearing the listener stops a HideViewListener left on the view's animator by fadeOut
        // from hiding it at the end.
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(360).setListener(null);
    }

    /**
     * 根据远程路径获取文件名称
     * 
     * @param remotePath
     * @return 文件名称
     */
    public static String getFileName(String remotePath) {
        String name = null;
        // "/a/b.txt" gives "b.txt", a path ending in "/" gives "", and a path without "/" gives
        // null.
        int separator = remotePath.lastIndexOf("/");
        if (separator >= 0) {
            name = remotePath.substring(separator + 1);
        }
        return name;
    }

    /**
     * 获得图片列表
     * 
     * @param list
     * @return
     */
    private static ArrayList<String> filterImagePaths(ArrayList<FileItem> list) {
        ArrayList<String> imageList = new ArrayList<String>();
        for (FileItem item : list) {
            // Each item's syncable must be an FSObject or the cast throws. The test ignores case,
            // so "A.JPG" counts, while ".jpeg" does not.
            String remotePath = ((FSObject) item.getSyncable()).getPath();
            if (remotePath.toLowerCase(Locale.ENGLISH).endsWith(".jpg")
                    || remotePath.toLowerCase(Locale.ENGLISH).endsWith(".png")
                    || remotePath.toLowerCase(Locale.ENGLISH).endsWith(".gif")) {
                imageList.add(remotePath);
            }
        }
        return imageList;
    }

    /**
     * 打开文件
     * 
     * @param activity
     * @param item
     * @param uiHandler
     * @param folders
     */
    public static void openItem(Activity activity, FileItem item,
            Handler uiHandler, ArrayList<FileItem> folders) {
        // The handler is stored statically on ImageDetailActivity before it is launched.
        ImageDetailActivity.setSharedHandler(uiHandler);
        String remotePath = ((FSObject) item.getSyncable()).getPath();
        Bundle bundle = new Bundle();
        // 确保单例已创建
        getInstance();
        // The image list is built from all given items and added even when the opened file is not
        // an image.
        bundle.putStringArrayList("image_list",
                filterImagePaths(folders));
        // Same extension test as filterImagePaths, so the opened image is in image_list whenever
        // it is also in folders.
        if (remotePath.toLowerCase(Locale.ENGLISH).endsWith(".jpg")
                || remotePath.toLowerCase(Locale.ENGLISH).endsWith(".png")
                || remotePath.toLowerCase(Locale.ENGLISH).endsWith(".gif")) {
            MessagePopup.getInstance().showMessage(R.string.open_image_file);
            bundle.putString("remote_path", remotePath);
            FragmentNavigator.getInstance().startActivityMaybeFinish(activity,
                    ImageDetailActivity.class, false, bundle);
        } else {
            FileOpener.getInstance().openFile(item.getFsFile());
        }
        // Runs on both branches, so the popup shown for images is taken down straight after the
        // launch.
        MessagePopup.getInstance().hide();
    }

    public static void stopItemViews(HashSet<ItemView> set) {
        // A null or empty set does nothing; otherwise every view in the set gets the call, as in
        // the two helpers below.
        if (set != null && set.size() > 0) {
            for (ItemView itemView : set) {
                itemView.onSecondaryAction();
            }
        }
    }

    public static void recycleItemViews(HashSet<ItemView> set) {
        if (set != null && set.size() > 0) {
            for (ItemView itemView : set) {
                itemView.resetCheckBoxOffset();
            }
        }
    }

    public static void startItemViews(HashSet<ItemView> set) {
        if (set != null && set.size() > 0) {
            for (ItemView itemView : set) {
                itemView.onPrimaryAction();
            }
        }
    }

    /**
     * 发送排序消息
     * 
     * @param handler
     * @param item
     */
    public static void sendSortMessage(Handler handler, int item) {
        // A pooled Message is used; an id that matches none of the six is never sent. For example,
        // R.string.sort_by_size_descending posts what 10123 with obj "sort_by_size_descending".
        Message msg = Message.obtain();
        if (item == R.string.sort_by_name_ascending) {
            msg.what = 10123;
            msg.obj = "sort_by_name_ascending";
            handler.sendMessage(msg);
        } else if (item == R.string.sort_by_name_descending) {
            msg.what = 10123;
            msg.obj = "sort_by_name_descending";
            handler.sendMessage(msg);
        } else if (item == R.string.sort_by_time_ascending) {
            msg.what = 10123;
            msg.obj = "sort_by_time_ascending";
            handler.sendMessage(msg);
        } else if (item == R.string.sort_by_time_descending) {
            msg.what = 10123;
            msg.obj = "sort_by_time_descending";
            handler.sendMessage(msg);
        } else if (item == R.string.sort_by_size_ascending) {
            msg.what = 10123;
            msg.obj = "sort_by_size_ascending";
            handler.sendMessage(msg);
        } else if (item == R.string.sort_by_size_descending) {
            msg.what = 10123;
            msg.obj = "sort_by_size_descending";
            handler.sendMessage(msg);
        }
    }

    public static void showInputDialog(Handler handler, String remotePath) {
        // Opens the input dialog empty with the create_folder action, so OK creates a folder under
        // remotePath.
        DialogHelper.showDialog(handler, remotePath, null, R.string.create_folder);
    }

    /**
     * 恢复会话
     */
    public static void restoreSession() {
        // Without a stored token nothing happens; a null context skips file sync, and a YException
        // is printed and swallowed, so the caller never sees the failure.
        String tokenString = DatabaseManager.getInstance().getAccessToken();
        if (tokenString != null) {
            try {
                AccessToken token = AccessToken.importToken(tokenString);
                Context context = SolriniaApplication.getClient().authenticate(token);
                if (context != null) {
                    SolriniaApplication.startFileSync(context);
                }
            } catch (YException e) {
                e.printStackTrace();
            }
        }
    }

    private static UiHelper instance      = null;

    private int            selectedPosition = -1;

    /**
     * Private, so instances come only from getInstance.
     */
    private UiHelper() {

    }

    public static UiHelper getInstance() {
        if (instance == null) {
            instance = new UiHelper();
        }
        return instance;
    }

}
