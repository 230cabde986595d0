/*
 * Pages through the image paths passed in the intent's "image_list" extra and opens at the index
 * of "remote_path". onCreate opens an "images" disk cache and builds one ImageLoader sized to half
 * the larger screen side; pages reach that loader through applyOrientation so they all share it.
 * The toolbar buttons share or open the local file of the current page (found through
 * fragmentsByPosition), show the delete dialog, or switch to ImageGridActivity with the same list.
 * Tapping the image toggles both bars. The loader pauses and flushes on onPause, resumes on
 * onResume and is closed in onDestroy.
 */
package com.solrinia.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrinia.R;
import com.solrinia.data.PageStacks;
import com.solrinia.data.UserConfig;
import com.solrinia.filemenu.FragmentNavigator;
import com.solrinia.filemenu.UiHelper;
import com.solrinia.monitor.NetworkMonitor;
import com.solrinia.utils.ToastUtils;
import com.solrinia.utils.image.ImageCache;
import com.solrinia.utils.image.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;

/**
 * 查看一个图片的Activity页面
 */
public class ImageDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so a handler set through setSharedHandler is seen by every instance of this
     * activity.
     */
    static Handler sharedHandler = null;

    ImageDetailPagerAdapter pagerAdapter = null;
    ViewPager viewPager = null;
    ArrayList<String> imageList = null;
    /**
     * A copy of imageList is what the pager adapter pages through; buildTitle reads it by page
     * position.
     */
    LinkedList loadedImages = new LinkedList();

    private ImageLoader imageLoader = null;

    private Button backButton = null;
    private Button gridButton = null;

    private Button shareButton = null;
    private Button openButton = null;
    private Button menuButton = null;
    private RelativeLayout shareLayout = null;
    private RelativeLayout openLayout = null;
    private RelativeLayout menuLayout = null;
    TextView titleView = null;
    private LinearLayout topBar = null;
    private LinearLayout bottomBar = null;

    /**
     * Both tables are keyed by page position, the value getCurrentItem returns; the first holds
     * page fragments, the second image paths.
     */
    Hashtable fragmentsByPosition = new Hashtable();
    Hashtable pathsByPosition = new Hashtable();

    private boolean barsVisible = true;

    /**
     * The dialog is created with the activity and reused for both the menu button and the menu
     * area.
     */
    private DialogFragment dialog = new ImageDetailDeleteDialogFragment(this);

    Handler handler = new ImageDetailHandler(this);

    public static void setSharedHandler(Handler handler) {
        sharedHandler = handler;
    }

    private void shareImage(final String path) {

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        // The image goes out as a file Uri in EXTRA_STREAM, so the receiving app must be able to
        // read that path.
        Uri sharedUri = Uri.fromFile(new File(path));
        shareIntent.putExtra(Intent.EXTRA_STREAM, sharedUri);
        startActivity(shareIntent);
    }

    private void openImage(final String path) {

        Intent openIntent = new Intent(Intent.ACTION_VIEW);
        openIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets the viewer open in its own task rather than on top of this activity's
        // stack.
        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        File file = new File(path);
        openIntent.setDataAndType(Uri.fromFile(file), "image/*");

        startActivity(openIntent);
    }

    private void setupPager() {

        int currentPosition = -1;

        // The intent must carry extras with "image_list"; there is no null check on the extras or
        // on the list.
        Bundle extras = getIntent().getExtras();

        imageList = extras.getStringArrayList("image_list");

        String remotePath = extras.getString("remote_path");

        // When remotePath is not in the list, currentPosition stays -1 and the pager remains on
        // the first page; for the list [a, b, c] with remotePath b it opens at index 1.
        if (imageList.contains(remotePath))
            currentPosition = imageList.indexOf(remotePath);

        for (String path : imageList) {
            loadedImages.add(path);
        }

        // The adapter gets the copied list, not imageList itself.
        pagerAdapter = new ImageDetailPagerAdapter(this, getSupportFragmentManager(), loadedImages);

        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);

        int pageMargin = (int) getResources().getDimension(R.dimen.image_detail_pager_margin);
        viewPager.setPageMargin(pageMargin);

        // Preloading setting: 0 always keeps one page on each side, 1 does so only on an available
        // mobile connection, 2 asks for no offscreen pages. Any other value, or mode 1 without a
        // mobile connection, leaves the pager's default limit.
        int pagerPreloading = UserConfig.getInstance().getInt("preloading");

        if (pagerPreloading == 0) {
            // 总是
            viewPager.setOffscreenPageLimit(1);

        } else if (pagerPreloading == 1) {

            if (NetworkMonitor.isNetworkAvailable() && NetworkMonitor.isMobileConnected()) {
                viewPager.setOffscreenPageLimit(1);
            }
        } else if (pagerPreloading == 2) {
            viewPager.setOffscreenPageLimit(0);
        }

        // setCurrentItem runs after setAdapter, because the pager needs its pages before it can
        // move to one.
        if (currentPosition != -1) {
            viewPager.setCurrentItem(currentPosition);
        }

        if (backButton == null) {
            backButton = (Button) findViewById(R.id.image_detail_back_btn);
        }

        if (gridButton == null) {
            gridButton = (Button) findViewById(R.id.image_detail_home_btn);
        }

        if (shareLayout == null) {
            shareLayout = (RelativeLayout) findViewById(R.id.image_detail_share_layout);
        }

        if (openLayout == null) {
            openLayout = (RelativeLayout) findViewById(R.id.image_detail_open_layout);
        }

        if (menuLayout == null) {
            menuLayout = (RelativeLayout) findViewById(R.id.image_detail_menu_layout);
        }

        if (shareButton == null) {
            shareButton = (Button) findViewById(R.id.image_detail_share_btn);
        }

        if (openButton == null) {
            openButton = (Button) findViewById(R.id.image_detail_open_btn);
        }

        if (menuButton == null) {
            menuButton = (Button) findViewById(R.id.image_detail_menu_btn);
        }

        if (titleView == null) {
            titleView = (TextView) findViewById(R.id.top_title_view);
        }

        if (topBar == null) {
            topBar = (LinearLayout) findViewById(R.id.image_detail_top_bar);
        }

        if (bottomBar == null) {
            bottomBar = (LinearLayout) findViewById(R.id.image_detail_bottom_bar);
        }

        backButton.setOnClickListener(this);

        backButton.setOnClickListener(this);
        gridButton.setOnClickListener(this);

        shareLayout.setOnClickListener(this);
        openLayout.setOnClickListener(this);
        menuLayout.setOnClickListener(this);

        shareButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        // The title follows the page shown once titleView is found.
        viewPager.setOnPageChangeListener(new ImageDetailPageListener(this));
    }

    private String getCurrentImagePath() {

        // Returns null when the current page's fragment is not recorded, is not an
        // ImageDetailFragment, or has no local file yet; the share and open actions then show the
        // loading toast instead.
        BaseFragment f = (BaseFragment) fragmentsByPosition.get(this.viewPager.getCurrentItem());

        if (f instanceof ImageDetailFragment) {

            return ((ImageDetailFragment) f).getLocalPath();
        }

        return null;

    }

    /**
     * Path of the image shown on the current page.
     */
    String getCurrentRemotePath() {
        // Null when no path is recorded for the current page.
        return (String) pathsByPosition.get(viewPager.getCurrentItem());
    }

    /**
     * File name of the image on the current page; empty when no page is left.
     */
    static String buildTitle(ImageDetailActivity activity) {
        // Without a pager the title falls back to the first image.
        int position = activity.viewPager == null ? 0 : activity.viewPager.getCurrentItem();
        // A position past the end yields an empty title; for example, with 3 images and position 3
        // the result is "".
        if (position >= activity.loadedImages.size()) {
            return "";
        }
        return UiHelper.getFileName((String) activity.loadedImages.get(position));
    }

    /**
     * Hands the activity's single ImageLoader to the pages so they share its cache and its size
     * limit.
     */
    public final ImageLoader applyOrientation() {
        return imageLoader;
    }

    /**
     * OnClickListener
     * 
     * @param v
     *            View to that was clicked.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.image_detail_back_btn:

                finish();
                break;

            case R.id.image_detail_home_btn:

                Bundle args = new Bundle();
                // With no list loaded the grid button does nothing; otherwise this activity is
                // pushed onto the page stack so the grid's home button can return to it.
                if (imageList != null) {
                    PageStacks.getInstance().pushActivity(this);
                    args.putStringArrayList("image_list", imageList);
                    FragmentNavigator.getInstance().startActivityMaybeFinish(this,
                            ImageGridActivity.class, true, args);
                }
                break;

            case R.id.image_detail_share_layout:

                // The path is looked up twice, once to test it and once to use it, and the same
                // holds in the three cases below.
                if (getCurrentImagePath() != null) {

                    shareImage(getCurrentImagePath());
                } else {

                    ToastUtils.showToast(R.string.Share_Home_Loading);
                }
                break;

            case R.id.image_detail_share_btn:

                if (getCurrentImagePath() != null) {

                    shareImage(getCurrentImagePath());
                } else {

                    ToastUtils.showToast(R.string.Share_Home_Loading);
                }

                break;

            case R.id.image_detail_open_layout:

                if (getCurrentImagePath() != null) {

                    openImage(getCurrentImagePath());
                } else {

                    ToastUtils.showToast(R.string.Share_Home_Loading);
                }
                break;

            case R.id.image_detail_open_btn:

                if (getCurrentImagePath() != null) {

                    openImage(getCurrentImagePath());
                } else {

                    ToastUtils.showToast(R.string.Share_Home_Loading);
                }
                break;

            case R.id.image_detail_menu_layout:
                dialog.show(getSupportFragmentManager(), "dialog");
                break;

            case R.id.image_detail_menu_btn:
                dialog.show(getSupportFragmentManager(), "dialog");
                break;

            case R.id.imageView:

                // Toggles both bars together, so they are always shown or hidden as a pair.
                if (barsVisible == false) {
                    topBar.setVisibility(View.VISIBLE);
                    bottomBar.setVisibility(View.VISIBLE);
                    barsVisible = true;
                } else {
                    topBar.setVisibility(View.GONE);
                    bottomBar.setVisibility(View.GONE);
                    barsVisible = false;
                }

            default:
                break;
        }
    }

    /**
     * Lifecycle Method called when the Activity is first created by calling startActivity;
     * 
     * @param savedInstanceState
     *            Saved state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;

        // The loader's size is half the larger screen side; on a 1080 x 1920 screen this gives
        // 1920 / 2 = 960.
        int largestDimension = (height > width ? height : width) / 2;

        // The cache is opened before it is attached to the loader.
        ImageCache imageCache = new ImageCache(this, "images");
        imageCache.open();

        imageLoader = new ImageLoader(this, largestDimension);
        imageLoader.attach(getSupportFragmentManager(), imageCache);
        imageLoader.initialize();

        // Runs last, after the loader exists, since pages created by the pager fetch that loader.
        setupPager();
    }

    /**
     * Lifecycle method called before the Activity is destroyed; the Activity will be destroyed
     * either because a) it is finishing (someone called finish() on it) or b) because the system is
     * temporarily destroying this instance of the Activity to save space.
     */
    @Override
    protected void onDestroy() {

        // The table is cleared and set to null only when it holds entries; an empty table is kept.
        if (fragmentsByPosition != null) {

            if (fragmentsByPosition.size() > 0) {
                fragmentsByPosition.clear();
                fragmentsByPosition = null;
            }
        }

        super.onDestroy();
        // The loader is closed after super.onDestroy, so it remains usable until the activity's
        // own teardown has finished.
        imageLoader.close();
    }

    /**
     * Lifecycle method called when the current Activity is being paused and the previous Activity
     * is being resumed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Pausing stops new image work while hidden, and flushing writes the cache out before the
        // activity may be killed.
        imageLoader.setPauseWork(true);
        imageLoader.flushCache();
    }

    /**
     * Lifecycle method called when the Activity will start interacting with the user.
     * 
     * At this point, the Activity is at the "top" of the Activity stack.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Resumes the image work paused in onPause.
        imageLoader.setPauseWork(false);
    }
}
