package com.solrinia.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

/**
 * 显示图片列表的Activity页面
 */
public class ImageGridActivity extends BaseActivity {

    /**
     * Lifecycle Method called when the Activity is first created by calling startActivity;
     * 
     * @param savedInstanceState
     *            Saved state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // After recreation the fragment manager restores the tagged fragment, so a new one is
        // added only when none exists.
        if (getSupportFragmentManager().findFragmentByTag("ImageGridActivity") == null) {

            ImageGridFragment mContent = new ImageGridFragment();

            final FragmentTransaction transaction =
                    getSupportFragmentManager().beginTransaction();
            transaction.add(android.R.id.content, mContent, "ImageGridActivity");
            transaction.commit();
        }
    }

    /**
     * Lifecycle method called before the Activity is destroyed; the Activity will be destroyed
     * either because a) it is finishing (someone called finish() on it) or b) because the system is
     * temporarily destroying this instance of the Activity to save space.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
