/*
 * Serves one ImageDetailFragment per image path for the detail pager, sizing itself from the
 * activity's loadedImages while building each page from imageList at the same position. Each page
 * it builds is recorded by position in the activity's maps and updates the title.
 */
package com.solrinia.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

import com.solrinia.filemenu.UiHelper;

import java.util.LinkedList;

/**
 * @ClassName: ImageDetailPagerAdapter
 */
final class ImageDetailPagerAdapter extends FragmentStatePagerAdapter {
    
    public ImageDetailPagerAdapter(final ImageDetailActivity activity, FragmentManager fm, final LinkedList links) {
        super(fm);
        this.activity = activity;
        count = links.size();
    }
    
    private final ImageDetailActivity activity;
    private int count = 0;

    @Override
    public final int getCount() {
        // The page count follows loadedImages, not the links passed in, so removing from that list
        // shrinks the pager on the next notifyDataSetChanged.
        return activity.loadedImages.size();
    }

    @Override
    public final Fragment getItem(int position) {
        final String path = activity.imageList.get(position);
        final ImageDetailFragment fragment = ImageDetailFragment.newInstance(path);
        String fileName = UiHelper.getInstance().getFileName(activity.imageList.get(position));
        // Recorded by position so the activity can look the fragment up later. A rebuilt page
        // overwrites its old entry.
        activity.fragmentsByPosition.put(position, fragment);
        activity.pathsByPosition.put(position, fileName);
        activity.titleView.setText(ImageDetailActivity.buildTitle(activity));
        Log.i("ImageDetailActivity", "preloading-->" + position);
        return fragment;
    }
    
    @Override
    public final int getItemPosition(Object object) {
        // POSITION_NONE makes every notifyDataSetChanged drop and recreate all pages instead of
        // keeping fragments at their old positions.
        return POSITION_NONE;
    }
    
}
