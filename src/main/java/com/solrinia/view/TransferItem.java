/*
 * A transfer row that binds its icon, badge, title, status text and progress bar by id after
 * inflation and exposes final setters for each. The status text shows either a caller's string or
 * one of two fixed strings, for transferring and for paused; all setters dereference the bound
 * views, so they need onFinishInflate to have run.
 */
package com.solrinia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrinia.R;

public class TransferItem extends RelativeLayout {
    
    private ImageView iconView = null;
    private ImageView badgeView = null;
    private TextView titleView = null;
    private TextView subtitleView = null;
    private ProgressBar progressBar = null;

    public TransferItem(Context context) {
        this(context, null);
    }
    
    public TransferItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
    
    /**
     * This, showPaused and setSubtitle all write the same status view, so the last call decides
     * what is shown.
     */
    public final void setDefaultSubtitle() {
        subtitleView.setText(R.string.transferring);
    }
    
    public final void showPaused() {
        subtitleView.setText(R.string.transfer_paused);
    }
    
    public final void setIconResource(int resid) {
        iconView.setBackgroundResource(resid);
    }
    
    public final void setTitle(String title) {
        titleView.setText(title);
    }

    public final void setBadgeResource(int resid) {
        badgeView.setBackgroundResource(resid);
    }

    public final void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
    }

    /**
     * ProgressBar clamps the value to its range of 0 to max, so 150 with a max of 100 shows as
     * full.
     */
    public final void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        if (iconView == null) {
            iconView = (ImageView) this.findViewById(R.id.image_preview);
        }
        if (badgeView == null) {
            badgeView = (ImageView) this.findViewById(R.id.item_view_badge);
        }
        if (titleView == null) {
            titleView = (TextView) this.findViewById(R.id.labels_title);
        }
        if (subtitleView == null) {
            // The status view is bound to labels_status here, unlike the labels_subtitle id the
            // other rows use.
            subtitleView = (TextView) this.findViewById(R.id.labels_status);
        }
        if(progressBar == null) {
            progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
        }
    }
}
