/*
 * Handles results for the image detail screen on the main thread. A send success hides the wait
 * popup and shows a toast. A delete result drops the current image from both lists, rebuilds the
 * pager and rebuilds the title; all other codes are ignored.
 */
package com.solrinia.ui;

import android.os.Handler;
import android.os.Message;

import com.solrinia.R;
import com.solrinia.utils.ToastUtils;
import com.solrinia.view.MessagePopup;

/**
 * @ClassName: ImageDetailHandler
 */
final class ImageDetailHandler extends Handler {
    
    ImageDetailHandler(final ImageDetailActivity activity){
        this.activity = activity;
    }
    
    private final ImageDetailActivity activity;

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 2601:
                MessagePopup.getInstance().hide();
                ToastUtils.showToast(R.string.msg_send_successful);
                break;
            case 10087:
                // A shared handler, when one exists, is told about the delete first.
                if(null != ImageDetailActivity.sharedHandler){
                    ImageDetailActivity.sharedHandler.sendEmptyMessage(10087);
                }
                    // Both removals read the pager's current item, which does not move until
                    // notifyDataSetChanged, so they hit the same index and keep imageList and
                    // loadedImages in step.
                    activity.imageList.remove(activity.viewPager.getCurrentItem());
                    activity.loadedImages.remove(activity.viewPager.getCurrentItem());
                    activity.pagerAdapter.getItemPosition(activity.fragmentsByPosition.get(activity.viewPager.getCurrentItem()));
                    
                    // Because the adapter's getItemPosition returns POSITION_NONE, this recreates
                    // every page, so pages after the removed one pick up their shifted paths.
                    activity.pagerAdapter.notifyDataSetChanged();
                    MessagePopup.getInstance().hide();

                    // The title is rebuilt after both lists shrink, so it is built from the
                    // shortened lists.
                    activity.titleView.setText(ImageDetailActivity.buildTitle(activity));
                break;
                
            default:
                break;
        }
    }
}
