/*
 * Each tab gets its own listener holding a fixed page index, and a tap moves the fragment's
 * ViewPager to that page.
 */
package com.solrinia.ui;

import android.view.View;

public final class ViewPagerTabClickListener implements View.OnClickListener {
    final ViewPagerFragment viewPagerFragment;
    private int position;

    public ViewPagerTabClickListener(ViewPagerFragment fragment, int position) {
        super();
        // The zero set here is overwritten by the constructor argument two lines below.
        this.position = 0;
        viewPagerFragment = fragment;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        viewPagerFragment.viewPager.setCurrentItem(this.position);
    }
}
