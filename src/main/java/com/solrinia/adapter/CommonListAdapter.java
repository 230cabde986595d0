/*
 * Backs a list of synced file entries. setData copies the given FileItems, keeps a parallel list
 * of thumbnail paths, appends one false selection flag per item and takes the fragment as a
 * Validator if it is one. getCount pads the list with prompt rows up to the fragment's page count.
 * getView binds each file row into a ListItemView with icon, title, subtitle, sync arrow, link
 * button and thumbnail. Thumbnails go through ThumbnailLoader2, which is handed this adapter's
 * position-keyed bitmap cache, so recycleBitmaps can free bitmaps far from the visible window.
 */
package com.solrinia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrinia.R;
import com.solrinia.data.FileItem;
import com.solrinia.fsync.FSObject;
import com.solrinia.fsync.File;
import com.solrinia.listener.Validator;
import com.solrinia.ui.BaseFragment;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.DateUtils;
import com.solrinia.utils.FileLogger;
import com.solrinia.utils.ThumbnailLoader2;
import com.solrinia.view.ListItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

//处理一般的列表
public final class CommonListAdapter extends BaseListAdapter {
    /**
     * Every item view bound by getView is collected here so callers can reach the rows; a HashSet
     * keeps a reused view only once.
     */
    private HashSet itemViews = null;
    /**
     * One Boolean per item, indexed by position; getView reads it for each file row, so it must
     * hold at least as many entries as there are items. It is package-private so ListItemCallback
     * can clear a flag.
     */
    ArrayList selectedFlags = null;

    private ArrayList items = null;
    /**
     * Thumbnail paths parallel to items by position; "N/A" or a missing entry means no thumbnail
     * is loaded for that row.
     */
    private ArrayList labels = null;

    /**
     * Bitmaps keyed by list position, handed to ThumbnailLoader2 in the constructor and read by
     * recycleBitmaps under its own monitor.
     */
    private HashMap bitmapCache = null;

    private Context context = null;

    private Validator callback = null;

    private Handler handler = null;

    /**
     * Counts cached by getCount; listCount is the item count plus one trailing prompt row.
     */
    private int fragmentCount = 0;
    private int listCount = 0;
    private int itemCount = 0;
    private BaseFragment fragment = null;

    public CommonListAdapter(Context c) {
        context = c;
        items = new ArrayList();
        selectedFlags = new ArrayList();
        itemViews = new HashSet();
        bitmapCache = new HashMap();
        // Shares the cache with the singleton loader, so the bitmaps it stores are the ones
        // recycleBitmaps can free.
        ThumbnailLoader2.INSTANCE.setPositionCache(bitmapCache);
    }

    public final HashSet getItemViews() {
        return itemViews;
    }

    /**
     * Frees cached bitmaps whose position lies more than 36 rows outside the visible window. For
     * start 10 and visible 8, end is 18, so positions below -26 or from 54 on are recycled and
     * positions 0 to 53 are kept. Positions at or beyond the cache's size are skipped.
     */
    public final void recycleBitmaps(int start, int visible) {
        if (items != null) {
            int end = start + visible;
            int range = 36;
            for (int i = 0; i < items.size(); i++) {
                if ((i < (start - range)) || (i >= (end + range))) {
                    // Holds the cache's monitor while each entry is checked and recycled.
                    synchronized (bitmapCache) {
                    if (i < bitmapCache.size()) {
                        // The int index is boxed to an Integer key for the lookup.
                        Bitmap b = (Bitmap) bitmapCache.get(i);
                        if (b != null && !b.isRecycled()) {
                            FileLogger.info("CommonListAdapter", "recycleBitmap" + i);
                            b.recycle();
                        }
                    }
                    }
                }
            }
        }
    }

    public final void setHandler(Handler h) {
        handler = h;
    }

    public final void setData(ArrayList al, BaseFragment f, ArrayList
            tnPaths) {
        items.clear();
        // The path list is kept by reference, not copied.
        labels = tnPaths;
        if (al != null) {
            for (int i = 0; i < al.size(); i++) {
                FileItem o = (FileItem) al.get(i);
                items.add(o);
            }
        }

        // Appends a false flag for each item so that selectedFlags.get(position) in getView has an
        // entry to read.
        for (int i = 0; i < items.size(); i++) {
            selectedFlags.add(false);
        }

        fragment = f;
        // Only a fragment that implements Validator drives the check-box display; otherwise
        // callback keeps its earlier value, null at first.
        if (fragment instanceof Validator) {
            callback = (Validator) fragment;
        }
    }

    public final ArrayList getSelectedFlags() {
        return selectedFlags;
    }

    @Override
    public final int getCount() {
        // Recomputed on each call so a changed item list shows up in the next layout pass.
        if (items != null) {
            itemCount = items.size();
            listCount = itemCount + 1;
        }

        if (fragment != null) {
            fragmentCount = fragment.getPageCount();
        }

        // Returns the larger of items plus one and the fragment's page count. With 5 items and a
        // page count of 12 this gives 12: positions 0 to 4 are files and 5 to 11 are prompt rows.
        return (listCount >= fragmentCount) ? listCount : fragmentCount;
    }

    @Override
    public final Object getItem(int position) {
        // Padding positions past the items have no item.
        return (position < items.size() ? (FileItem) items.get(position) : null);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        // 1 is a file row and 2 a prompt row; every position from items.size() on is padding.
        return (position < items.size()) ? 1 : 2;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        int type = getItemViewType(position);

        try {
            if (type == 1) {
                ListItemView v = null;
                // A recycled ListItemView is reused as is; its check-box mode was set when it was
                // created.
                if (convertView instanceof ListItemView) {
                    v = (ListItemView) convertView;
                } else {
                    v = new ListItemView(context);
                    // A new view shows the check box when the Validator reports valid and
                    // otherwise has the check-box offset reset.
                    if (callback != null) {
                        if (callback.isValid()) {
                            v.getItemView().showCheckBox();
                        } else {
                            v.getItemView().resetCheckBoxOffset();
                        }
                    }
                }

                // A fresh callback per bind captures this position, so ListItemCallback clears the
                // flag of the row it belongs to.
                v.getItemView().setListener(new ListItemCallback(this, v, position));
                // If selectedFlags has no entry at position, the lookup throws and the catch below
                // returns convertView instead.
                v.setChecked(((Boolean) selectedFlags.get(position)).booleanValue());

                view = v;

                if (position < items.size() && position < items.size()) {
                    FileItem mItem = (FileItem) items.get(position);

                    int iconId = 0;
                    String firstLine = "";
                    String secondLine = "";

                    // Rows with no item or no syncable object keep their earlier content and get
                    // only the listener and checked state.
                    if (mItem != null && mItem.getSyncable() != null) {
                        FSObject object = (FSObject) mItem.getSyncable();
                        String dispName = mItem.getDisplayName();
                        iconId = mItem.getSyncableIcon();

                        // The date and size strings build the "size | date" subtitle; only File
                        // objects use it, other objects show the date alone.
                        String datetimeString = DateUtils.formatDate(
                                mItem.getModifiedTime2(), "yyyy/MM/dd HH:mm");
                        long size = object.getSize();
                        String sizeString = AppUtils.formatFileSize(size);
                        firstLine = dispName;
                        secondLine = sizeString + " | " + datetimeString;
                        if (view != null) {
                            v.getItemView().setTitle(firstLine);
                            v.getIconView().setImageResource(iconId);

                            // The default background goes on first; the group home, shared-with-me
                            // and shared-with-members icons then switch to the "none" background
                            // and make the check box unclickable.
                            v.getCheckBox().setBackgroundResource(R.drawable.aa_sync_bot_item_checkbox_not_active); // "not_active"

                            if ((iconId == R.drawable.group_home_ic)
                                    || (iconId == R.drawable.shared_with_me_item)
                                    || (iconId == R.drawable.shared_with_members_item)) {
                                v.getCheckBox().setBackgroundResource(R.drawable.aa_sync_bot_item_checkbox_none); // "none"
                                v.getCheckBox().setClickable(false);
                            } else {
                                v.getCheckBox().setBackgroundResource(R.drawable.aa_sync_bot_item_checkbox_not_active); // "not_active"
                            }

                            // The sync arrow shows only when the item has no local copy.
                            boolean visible = AppUtils.getLocalFilePath(mItem
                                    .getSyncable()) == null;

                            if (visible) {
                                v.getArrowView().setVisibility(View.VISIBLE);
                                v.getArrowView().setImageResource(
                                        R.drawable.main_ic_note_sync_ic);
                            } else {
                                v.getArrowView().setVisibility(View.INVISIBLE);
                                v.getArrowView().setImageBitmap(null);
                            }

                            // Bound with the handler from setHandler, which is still null if
                            // setHandler was never called.
                            AppUtils.bindLinkButton(mItem, v.getItemView(), handler);

                            // load thumbnail
                            if (labels != null) {
                                String path = null;
                                if (labels.size() > 0) {
                                    if (position < labels.size()) {
                                        path = (String) labels.get(position);
                                    }
                                }

                                // The icon view is tagged with the path before loading, so it
                                // carries the path it was asked to show.
                                if (path != null && !path.equals("N/A")) {
                                    // set tag
                                    v.getIconView().setTag(path);
                                    ThumbnailLoader2.INSTANCE.load(position, path, v.getIconView());
                                }
                            }

                            if (object instanceof File) {
                                v.setSubtitle(secondLine);
                            } else {
                                v.setSubtitle(datetimeString);
                            }
                        }
                    }
                }
            } else if (type == 2) {
                // Prompt rows are inflated anew on each call, without reuse.
                view = LayoutInflater.from(context).inflate(R.layout.prompt_text_item, null);
            } else {
                view = convertView;
            }
        } catch (Exception e) {
            // Any exception during binding makes getView return convertView unchanged, which may
            // be null.
            e.printStackTrace();
            return convertView;
        }

        try {
            // Only file rows are tracked; prompt rows are not ListItemViews.
            if (view instanceof ListItemView) {
                itemViews.add(((ListItemView) view).getItemView());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

}
