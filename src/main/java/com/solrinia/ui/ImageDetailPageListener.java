package com.solrinia.ui;

import android.support.v4.view.ViewPager;

/**
 * @ClassName: ImageDetailPageListener
 */
final class ImageDetailPageListener extends ViewPager.SimpleOnPageChangeListener {

    ImageDetailPageListener(final ImageDetailActivity activity){
        this.activity = activity;
    }

    private final ImageDetailActivity activity;

    @Override
    public final void onPageSelected(int position) {
        activity.titleView.setText(ImageDetailActivity.buildTitle(activity));
    }
}
