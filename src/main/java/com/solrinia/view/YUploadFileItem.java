/*
 * Builds a list row for one upload task that shows its name, size, date and status, and lets the
 * row be swiped sideways inside a HorizontalScrollView. bindData fills the views from the task's
 * status string. Touch and click events go to ItemTouchListener and ItemClickListener instances,
 * which are given this view. While a drag runs past either end, onMove widens the left or right
 * panel, and restoreLocation later resets the scroll or shrinks a stretched panel over 250 ms,
 * with computeScroll applying each animation frame as a panel width.
 */
package com.solrinia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.data.model.UploadTask;
import com.solrinia.R;
import com.solrinia.util.AppLog;
import com.solrinia.util.AppUtil;
import com.solrinia.util.ItemCallback;

public class YUploadFileItem extends LinearLayout {
    /**
     * Scrolls nothing itself: restoreLocation starts it, and computeScroll reads its x position
     * and turns it into a panel width.
     */
    Scroller scroller;
    private Context context;

    private LinearLayout contentView;
    private LinearLayout leftPanel;
    private LinearLayout rightPanel;
    private ImageView fileTypeIcon;
    private ImageView localIcon;
    private TextView fileNameView;
    private TextView fileInfoView;
    private ProgressBar progressBar;
    private UploadTask uploadItem;
    TextView deleteButton;
    HorizontalScrollView itemScroll;

    /**
     * Static, so every row shares one limit, and onMove and restoreLocation compare scrollX
     * against it.
     */
    static int maxScroll;
    /**
     * Stays 0 when the row is built from XML, and then the file info block keeps its layout width.
     */
    private int contentWidth;
    ItemCallback callback;
    /**
     * Field initializers run before the constructor body, so both listeners already exist when
     * initViews attaches them.
     */
    private OnTouchListener touchListener = new ItemTouchListener(this);
    private ImageView optionsIcon;
    RelativeLayout optionsLayout;
    LinearLayout fileInfoLayout;
    private OnClickListener clickListener = new ItemClickListener(this);
    // 1: animating the left panel, 3: animating the right panel
    private int swipeSide;
    boolean opened = false;

    public YUploadFileItem(Context context, int contentWidth, ItemCallback callback) {
        super(context);
        AppLog.debug("YUploadFileItem", "create YUploadFileItem");
        this.scroller = new Scroller(context, new DecelerateInterpolator());
        this.contentWidth = contentWidth;
        this.callback = callback;
        // initViews reads contentWidth, so it has to be assigned before this call.
        initViews(context);
    }

    public YUploadFileItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.scroller = new Scroller(context, new DecelerateInterpolator());
        initViews(context);
    }

    public UploadTask getItem() {
        return uploadItem;
    }

    /**
     * Halves the drag and truncates toward zero: dx 15 gives 7, dx -3 gives -1, and dx 1 gives 0,
     * which changes nothing. The left panel grows only on a rightward drag while the scroll is at
     * its start, and the right panel only on a leftward drag at or past maxScroll.
     */
    public void onMove(float dx) {
        int scrollX = itemScroll.getScrollX();
        int moveX = (int) (dx / 2);
        AppLog.debug("YUploadFileItem", "scrollX " + scrollX + " moveX " + moveX);
        if (moveX > 0 && scrollX <= 0) {
            growLeftPanel(moveX);
        } else if (moveX < 0 && scrollX >= maxScroll) {
            growRightPanel(Math.abs(moveX));
        }
    }

    /**
     * Adds to the layout width rather than the measured width, so successive onMove calls
     * accumulate, and setViewWidth clamps the sum at 0.
     */
    public void growLeftPanel(int dx) {
        LayoutParams deleteParams = (LayoutParams) leftPanel.getLayoutParams();
        int y = deleteParams.width + dx;
        setViewWidth(leftPanel, y);
    }

    public void initViews(Context context) {
        this.context = context;
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Inflated with a null root, so the params passed to addView on the next line set its
        // size.
        contentView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.item_upload, null);
        addView(contentView, params);
        fileInfoLayout = (LinearLayout) contentView.findViewById(R.id.ll_file_info);
        LayoutParams infoParams = (LayoutParams) fileInfoLayout.getLayoutParams();
        // The layout's own width stands when no content width was given.
        infoParams.width = contentWidth > 0 ? contentWidth : infoParams.width;
        fileInfoLayout.setLayoutParams(infoParams);
        fileInfoLayout.setOnClickListener(clickListener);

        itemScroll = (HorizontalScrollView) contentView.findViewById(R.id.hs_item);
        itemScroll.setOnTouchListener(touchListener);

        fileTypeIcon = (ImageView) findViewById(R.id.iv_file_type);
        localIcon = (ImageView) findViewById(R.id.iv_local);
        fileNameView = (TextView) findViewById(R.id.tv_file_name);
        fileInfoView = (TextView) findViewById(R.id.tv_file_info);

        leftPanel = (LinearLayout) itemScroll.findViewById(R.id.ll_left);
        rightPanel = (LinearLayout) itemScroll.findViewById(R.id.ll_right);
        deleteButton = (TextView) itemScroll.findViewById(R.id.bt_delete);
        deleteButton.setOnClickListener(clickListener);
        optionsIcon = (ImageView) itemScroll.findViewById(R.id.iv_options);
        optionsLayout = (RelativeLayout) findViewById(R.id.rl_options);
        optionsLayout.setOnClickListener(clickListener);

        // The pre-draw listener is registered only while the shared maxScroll is still 0; once it
        // is nonzero, later rows skip it.
        if (maxScroll == 0) {
            ViewTreeObserver observer = fileInfoLayout.getViewTreeObserver();
            observer.addOnPreDrawListener(new InitScrollListener(this));
        }
    }

    public void setFileIcon(Bitmap icon) {
        if (icon != null && fileTypeIcon != null) {
            fileTypeIcon.setImageBitmap(icon);
        }
    }

    /**
     * A negative width is clamped to 0 (width -5 sets 0). The cast needs the view's parent to be a
     * LinearLayout.
     */
    public void setViewWidth(View view, int width) {
        int x = width < 0 ? 0 : width;
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        params.width = x;
        AppLog.debug("YUploadFileItem", "set view width " + params.width);
        view.setLayoutParams(params);
    }

    /**
     * A null task is logged and ignored, so the previous task and views stay as they were.
     */
    public void bindData(UploadTask task) {
        if (task == null) {
            AppLog.error("YUploadFileItem", "can't set data as null");
            return;
        }
        this.uploadItem = task;
        Bitmap icon = AppUtil.getFileIcon(task);
        this.fileTypeIcon.setImageBitmap(icon);

        long timeLong = task.getLong("modified");
        String time = AppUtil.formatDate(Long.valueOf(timeLong), "yyyy/MM/dd HH:mm");
        String size = AppUtil.formatSize(task.getLong("bytes"));
        String info = context.getString(R.string.fileinfo, size, time);
        String status = task.getString("status");

        progressBar = (ProgressBar) findViewById(R.id.pb_progress);
        // Made visible here, and hidden again only by the succeed, failed and waiting branches.
        optionsIcon.setVisibility(View.VISIBLE);
        int progress = 0;
        AppLog.debug("YUploadFileItem", "status " + status);
        // Each branch sets the progress bar, options layout, local icon and delete label, so
        // rebinding with another status leaves none of these views as the earlier status set them.
        // The local icon shows only for succeed, which is also the only branch that labels the
        // button deleterecord.
        if (status.equals("succeed")) {
            deleteButton.setText(R.string.deleterecord);
            localIcon.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.GONE);
            optionsLayout.setVisibility(View.GONE);
            optionsIcon.setVisibility(View.GONE);
            info = AppUtil.getResString(R.string.uploadsucceed) + "|" + info;
        } else if (status.equals("failed")) {
            deleteButton.setText(R.string.delete);
            localIcon.setVisibility(View.GONE);
            this.progressBar.setVisibility(View.GONE);
            optionsLayout.setVisibility(View.GONE);
            optionsIcon.setVisibility(View.GONE);
            info = AppUtil.getResString(R.string.uploadfailed) + "|" + info;
        } else if (status.equals("uploading")) {
            // Uploading and paused replace the info text with the status and a percentage, such as
            // progress 42 giving the status string then " 42% ", which drops size and date; the
            // other branches put the status before the info with "|".
            progress = task.getInt("progress");
            this.progressBar.setProgress(progress);
            this.progressBar.setVisibility(View.VISIBLE);
            info = AppUtil.getResString(R.string.uploadprogress) + " " + progress + "% ";
            optionsLayout.setVisibility(View.VISIBLE);
            optionsIcon.setBackgroundResource(R.drawable.bt_pause);
            localIcon.setVisibility(View.GONE);
            deleteButton.setText(R.string.delete);
        } else if (status.equals("paused")) {
            progress = task.getInt("progress");
            this.progressBar.setProgress(progress);
            this.progressBar.setVisibility(View.VISIBLE);
            info = AppUtil.getResString(R.string.uploadpaused) + " " + progress + "% ";
            optionsLayout.setVisibility(View.VISIBLE);
            optionsIcon.setBackgroundResource(R.drawable.bt_resume);
            localIcon.setVisibility(View.GONE);
            deleteButton.setText(R.string.delete);
        } else if (status.equals("preparing")) {
            info = AppUtil.getResString(R.string.prepareupload) + "|" + info;
            this.progressBar.setVisibility(View.GONE);
            optionsLayout.setVisibility(View.VISIBLE);
            optionsIcon.setBackgroundResource(R.drawable.bt_pause);
            localIcon.setVisibility(View.GONE);
            deleteButton.setText(R.string.delete);
        } else if (status.equals("waiting")) {
            info = AppUtil.getResString(R.string.waitforupload) + "|" + info;
            this.progressBar.setVisibility(View.GONE);
            optionsLayout.setVisibility(View.GONE);
            optionsIcon.setVisibility(View.GONE);
            localIcon.setVisibility(View.GONE);
            deleteButton.setText(R.string.delete);
        }

        // A status that matches no branch leaves info as the plain size and date text.
        fileInfoView.setText(info);
        fileNameView.setText(task.getString("name"));
    }

    /**
     * With toLeft, a scrolled row gets RestoreScrollTask posted to run later, while both panels
     * collapse at once. Otherwise a stretched left panel is animated back before a right one. With
     * neither stretched, the row snaps to the nearer end: with maxScroll 200, scrollX 99 goes to
     * the start and 100 to the end.
     */
    public void restoreLocation(boolean toLeft, boolean animated) {
        int scrollX = itemScroll.getScrollX();
        int lWidth = leftPanel.getWidth();
        int rWidth = rightPanel.getWidth();
        AppLog.debug("YUploadFileItem", "restoreLocation scrollX " + scrollX + " lWidth " + lWidth + " rWidth " + rWidth);

        if (toLeft) {
            if (scrollX != 0) {
                post(new RestoreScrollTask(this, animated));
                closeLeftPanel();
                closeRightPanel();
            }
        } else {
            if (lWidth > 0) {
                swipeSide = 1;
                // The scroller runs x from 0 to -lWidth, which computeScroll turns into a width
                // shrinking from lWidth to 0.
                scroller.startScroll(0, 0, -lWidth, 0, 250);
            } else if (rWidth > 0) {
                swipeSide = 3;
                scroller.startScroll(0, 0, rWidth, 0, 250);
            } else if (scrollX < maxScroll / 2) {
                post(new ScrollToStartTask(this));
            } else if (scrollX >= maxScroll / 2) {
                post(new ScrollToEndTask(this));
            }
        }

    }

    /**
     * Sets the width to 0 at once, with no animation, unlike the scroller path.
     */
    public void closeLeftPanel() {
        LayoutParams params = (LayoutParams) leftPanel.getLayoutParams();
        params.width = 0;
        leftPanel.setLayoutParams(params);
    }

    public void growRightPanel(int dx) {
        LayoutParams params = (LayoutParams) rightPanel.getLayoutParams();
        int y = params.width + dx;
        setViewWidth(rightPanel, y);
    }

    public void closeRightPanel() {
        LayoutParams params = (LayoutParams) rightPanel.getLayoutParams();
        params.width = 0;
        rightPanel.setLayoutParams(params);
    }

    /**
     * Turns the scroller position into a panel width measured from the end. Left with lWidth 120:
     * halfway currX is -60 and finalX -120, so move is 60 and the width is 60. Right with rWidth
     * 80: currX 40 and finalX 80 give move -40, so the width is 40. Both reach 0 when the
     * animation ends, and a swipeSide other than 1 or 3 changes no width.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int finalY = scroller.getFinalX();
            int move = scroller.getCurrX() - finalY;
            AppLog.debug("YUploadFileItem", "compute scroll deltaX " + move);
            if (swipeSide == 1) {
                setViewWidth(leftPanel, Math.abs(move));
            } else if (swipeSide == 3) {
                setViewWidth(rightPanel, Math.abs(move));
            }
            // Asks for another frame, so computeScroll keeps running until computeScrollOffset
            // reports the animation finished.
            postInvalidate();
        }
        super.computeScroll();
    }
}
