/*
 * A swipeable list row for one file record. It inflates item_file, whose HorizontalScrollView
 * holds a left panel, a right panel and four buttons, and it rests at scroll offset restScrollX,
 * the left panel's measured width. setData binds a JSON record and picks icons and status text,
 * and setDownloadProgress updates a downloading row in place. The touch listener, handleMove and
 * computeScroll work as a chain: drags at an edge widen a panel, release starts a Scroller run,
 * and computeScroll turns each Scroller step into a panel width. Clicks go to the ItemCallback as
 * an index.
 */
package com.solrinia.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

import com.alibaba.fastjson.JSONObject;
import com.solrinia.R;
import com.solrinia.utils.FileLogger;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.DateUtils;
import com.solrinia.util.ItemCallback;

public class YFileListItem extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "YFileListItem";
    
    private Context context;
    private LinearLayout rootView;
    LinearLayout fileInfoLayout;
    private ImageView optionsIcon;
    private ImageView fileTypeIcon;
    private ImageView localIcon;
    private ImageView folderIcon;
    private LinearLayout fileStateLayout;
    private ProgressBar progressBar;
    private TextView fileNameView;
    private TextView fileInfoView;
    private RelativeLayout optionsLayout;
    HorizontalScrollView scrollView;
    private LinearLayout leftPanel;
    private LinearLayout rightPanel;
    TextView sinaWeiboButton;
    private TextView publicUrlButton;
    private TextView shareButton;
    private TextView deleteButton;
    /**
     * The bound JSON record; setData replaces it, clearData nulls it, and getFilePath and
     * setDownloadProgress read its path and status keys.
     */
    private JSONObject fileData;
    /**
     * Set to true when a release or restoreLocation opens a panel; nothing in this class sets it
     * back to false.
     */
    boolean scrolled = false;
    /**
     * Finger x where the current drag is anchored; 0 means not anchored, so the next MOVE only
     * anchors and UP skips the snap logic.
     */
    float touchStartX;
    /**
     * Total horizontal travel since the anchor, not per event; it picks the release direction here
     * and in restoreLocation, and decides whether UP is consumed.
     */
    float deltaX;
    /**
     * When true, the next onLayout scrolls to restScrollX and clears it; setData sets it unless
     * the new record has the same path as the old one.
     */
    private boolean firstLayout = true;
    
    /**
     * Listener on the HorizontalScrollView. Every MOVE and DOWN returns false, so the scroll view
     * keeps doing its own scrolling and this code only resizes panels and plans the release
     * animation.
     */
    private OnTouchListener touchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            // Masking with 0xff drops the pointer index bits, as ACTION_MASK does.
            switch (0xff & action) {
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                
                // A new drag stops any running panel animation, so computeScroll no longer resizes
                // panels under the finger.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                
                // A touchStartX of 0 means no anchor is set, so that MOVE only anchors touchStartX
                // to where the drag really begins.
                if (touchStartX == 0) {
                    touchStartX = x;
                    return false;
                }
                
                // deltaX is measured from the anchor, so each MOVE passes handleMove the whole
                // travel so far, not the step since the last event.
                deltaX = x - touchStartX;
                FileLogger.verbose(TAG, "deltaX " + deltaX);

                if (deltaX > 0) {
                    // Adding 0.5 and then casting rounds 2.6 to 3; on the negative side -2.6
                    // becomes -2, because the cast truncates toward zero.
                    int delta = (int) (deltaX + 0.5);
                    handleMove(delta);
                }
                else if (deltaX < 0) {
                    int delta = (int) (deltaX + 0.5);
                    handleMove(delta);
                }
                return false;

            case MotionEvent.ACTION_UP:
                // A plain tap enters here too, since DOWN set the anchor, but with scrollX at rest
                // it crosses neither 10 px band below.
                if (touchStartX != 0) {
                    int scrollX = scrollView.getScrollX();
                    int lWidth = leftPanel.getWidth();
                    int rWidth = rightPanel.getWidth();
                    int offset = scrollX;
                    
                    // Dragged at least 10 px past rest toward the right panel. The panel opens if
                    // the extra offset passes 40% of panelWidth or the finger ended more than 5 px
                    // left of the anchor. For example, with panelWidth 200 and scrollX 300, offset
                    // 100 is 50%, so target is 400, distance is |400 - (rWidth 0 + 100)| = 300,
                    // and duration is 300 * 1.5 = 450 ms.
                    if (offset >= restScrollX + 10) {
                        int target = restScrollX;
                        offset -= target;
                        if ((((float)offset / panelWidth) * 100 > 40) || deltaX < -5) {
                            target += panelWidth;
                            setViewWidth(rightPanel, target);
                            scrolled = true;
                            int distance = Math.abs(target - (rWidth + offset));
                            scrollSide = 3;
                            float ratio = distance / (float) panelWidth;
                            int duration = (int) (300 * ratio);
                            // A zero distance would give a zero-length run, so 100 ms is used
                            // instead.
                            duration = duration == 0 ? 100 : duration;
                            // The Scroller runs from target down to target - distance, and
                            // computeScroll sets the right panel's width to the gap still left;
                            // with the numbers above, the width goes from 300 to 0.
                            scroller.startScroll(target, 0, -distance, 0, duration);
                        }
                        else {
                            // Below the threshold the right panel is zeroed and a 200 ms run
                            // starts at the rest offset and moves by restScrollX - scrollX;
                            // computeScroll applies it to whichever panel scrollSide last named.
                            setViewWidth(rightPanel, 0);
                            scroller.startScroll(target, 0, restScrollX - scrollX, 0, 200);
                        }
                        // invalidate schedules a draw, and the draw calls computeScroll to step
                        // the Scroller.
                        invalidate();
                    }
                    else if (offset <= restScrollX - 10) {
                        int target = restScrollX;
                        offset -= target;
                        if ((((float)offset / panelWidth) * 100 < -40) || deltaX > 5) {
                            target -= panelWidth;
                            setViewWidth(leftPanel, target);
                            scrolled = true;
                            int distance = Math.abs(target - (lWidth + offset));
                            scrollSide = 1;
                            float ratio = distance / (float) panelWidth;
                            int duration = (int) (300 * ratio);
                            duration = duration == 0 ? 100 : duration;
                            scroller.startScroll(target, 0, -distance, 0, duration);
                        }
                        else {
                            setViewWidth(leftPanel, 0);
                            scroller.startScroll(target, 0, restScrollX - scrollX, 0, 200);
                        }
                        invalidate();
                    }
                    // Because restScrollX is static, the rest position is kept at panelWidth for
                    // every row.
                    restScrollX = panelWidth;
                }
                
                // A release with no travel counts as a tap: interception is allowed again and
                // false lets the scroll view handle this UP. Any travel returns true, which keeps
                // the scroll view from handling this UP.
                if (deltaX == 0) {
                    FileLogger.verbose(TAG, "OnTouch should pass up event");
                    rootView.requestDisallowInterceptTouchEvent(false);
                    touchStartX = 0;
                    return false;
                }
                else {
                    FileLogger.verbose(TAG, "OnTouch should consume up event");
                    touchStartX = 0;
                    return true;
                }

            case MotionEvent.ACTION_DOWN:
                // DOWN sets the anchor and clears deltaX, so a value left from the last drag
                // cannot affect this gesture's release.
                touchStartX = event.getX();
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                deltaX = 0;
                FileLogger.verbose(TAG, "OnTouch down start " + touchStartX);
                break;

            default:
                break;
            }

            return false;
        }
    };
    
    /**
     * These values are shared by every row. panelWidth is the left panel's width, measured once by
     * the first row that draws. restScrollX is the scroll offset that hides that panel; it equals
     * panelWidth.
     */
    static int restScrollX = 0;
    static int panelWidth = 0;
    /**
     * Drives the release and restore animations; computeScroll uses its values only as panel
     * widths, never as a scroll offset.
     */
    Scroller scroller;
    /**
     * Receives the index that onClick computes; only the three-argument constructor sets it.
     */
    ItemCallback clickListener;

    /**
     * Tells computeScroll which panel to resize: 1 is the left panel, 3 the right, and any other
     * value neither.
     */
    private int scrollSide;

    /**
     * Width given to the file info layout in initViews.
     */
    private int itemWidth;
    
    /**
     * more is stored in itemWidth before initViews, which reads it; the Scroller is created before
     * any touch can arrive.
     */
    public YFileListItem(Context context, int more, ItemCallback callback) {
        super(context);
        scroller = new Scroller(context, new DecelerateInterpolator());
        itemWidth = more;
        clickListener = callback;
        initViews(context);
    }

    /**
     * This constructor leaves itemWidth at 0 and clickListener unset.
     */
    public YFileListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context, new DecelerateInterpolator());
        initViews(context);
    }
    
    /**
     * Returns null when no record is bound, for example after clearData.
     */
    public String getFilePath() {
        return fileData == null ? null : fileData.getString("path");
    }
   
    /**
     * Halves the drag, so a panel stretches at half finger speed, and stretches only at an edge.
     * The left panel widens when scrollX is 0 or less and the finger moves right; the right panel
     * widens when scrollX has reached restScrollX + panelWidth and the finger moves left. For
     * example, delta 30 at scrollX 0 widens the left panel by 15.
     */
    public void handleMove(float delta) {
        int scrollX = scrollView.getScrollX();
        int offset = (int) (delta / 2);
        FileLogger.verbose(TAG, "scrollX " + scrollX + " moveX " + offset);
        if (offset > 0 && scrollX <= 0) {
            expandLeft(offset);
        }
        else if (offset < 0 && scrollX >= restScrollX + panelWidth) {
            expandRight(Math.abs(offset));
        }
    }
    
    /**
     * Updates a bound row without rebinding it. Values below 0 and from 100 up are ignored, and
     * the row changes only while the record's status is downloading. A record must be bound, since
     * its status is read.
     */
    public void setDownloadProgress(int progress) {
        if (progress < 0 || progress >= 100) {
            return;
        }
        
        String status = fileData.getString("status");
        if ("downloading".equals(status)) {
            if (progress < 100) {
                optionsIcon.setVisibility(View.VISIBLE);
            }
            else {
                optionsIcon.setVisibility(View.INVISIBLE);
            }
            
            progressBar.setIndeterminate(false);
            progressBar.setProgress(progress);
            progressBar.setVisibility(View.VISIBLE);
            fileInfoView.setText(progress + "%");
        }
    }
    
    public void initViews(Context context) {
        this.context = context;
        
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        
        rootView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.item_file, null);
        addView(rootView, params);
        
        fileInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_file_info);
        LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) fileInfoLayout.getLayoutParams();
        // The info layout takes exactly itemWidth, so that value must already be set.
        lParams.width = itemWidth;
        fileInfoLayout.setLayoutParams(lParams);
        
        optionsIcon = (ImageView) rootView.findViewById(R.id.iv_options);
        optionsIcon.setBackgroundResource(R.drawable.bt_cancel);
        
        fileTypeIcon = (ImageView) fileInfoLayout.findViewById(R.id.iv_file_type);
        localIcon = (ImageView) fileInfoLayout.findViewById(R.id.iv_local);
        folderIcon = (ImageView) fileInfoLayout.findViewById(R.id.iv_folder);
        progressBar = (ProgressBar) fileInfoLayout.findViewById(R.id.pb_progress);
        fileNameView = (TextView) fileInfoLayout.findViewById(R.id.tv_file_name);
        fileNameView.getPaint().setFakeBoldText(true);
        fileInfoView = (TextView) fileInfoLayout.findViewById(R.id.tv_file_info);
        fileStateLayout = (LinearLayout) fileInfoLayout.findViewById(R.id.ll_file_state);
        optionsLayout = (RelativeLayout) fileInfoLayout.findViewById(R.id.rl_options);
        
        scrollView = (HorizontalScrollView) rootView.findViewById(R.id.hs_item);
        // An OnTouchListener runs before the view's own onTouchEvent, so this code sees each touch
        // before the scroll view handles it.
        scrollView.setOnTouchListener(touchListener);
        leftPanel = (LinearLayout) scrollView.findViewById(R.id.ll_left);
        rightPanel = (LinearLayout) scrollView.findViewById(R.id.ll_right);
        
        sinaWeiboButton = (TextView) scrollView.findViewById(R.id.bt_sina_weibo);
        publicUrlButton = (TextView) scrollView.findViewById(R.id.bt_public_url);
        shareButton = (TextView) scrollView.findViewById(R.id.bt_share_to);
        deleteButton = (TextView) scrollView.findViewById(R.id.bt_delete);
        
        optionsIcon.setOnClickListener(this);
        sinaWeiboButton.setOnClickListener(this);
        publicUrlButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        fileInfoLayout.setOnClickListener(this);
        
        // Only rows built while the width is still unknown register this listener. It runs on each
        // pre-draw until the left panel reports a nonzero width, then stores that width in both
        // statics and removes itself. Returning true lets each draw go ahead.
        if (restScrollX == 0) {
            fileInfoLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

                @Override
                public boolean onPreDraw() {
                    panelWidth = leftPanel.getWidth();
                    if (panelWidth > 0) {
                        restScrollX = panelWidth;
                        fileInfoLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    return true;
                }
                
            });
        }
    }
    
    /**
     * A null bitmap is ignored and the current icon is kept.
     */
    public void setFileIcon(Bitmap bitmap) {
        if (bitmap != null && fileTypeIcon != null) {
            fileTypeIcon.setImageBitmap(bitmap);
        }
    }
    
    /**
     * Clamps negative widths to 0. The layout params are cast to LinearLayout.LayoutParams, so the
     * view's parent must be a LinearLayout.
     */
    public void setViewWidth(View view, int width) {
        if (width < 0) {
            width = 0;
        }
        LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        lParams.width = width;
        FileLogger.verbose(TAG, "set view width " + lParams.width);
        view.setLayoutParams(lParams);
    }
    
    /**
     * A null record is logged and ignored. The record is read for is_dir, bytes, name, localpath,
     * status, progress and modified. Folders show the folder icon and hide the state line; files
     * show a line that depends on their status.
     */
    public void setData(JSONObject data) {
        if (data == null) {
            FileLogger.warn(TAG, "can't set data as null");
            return;
        }
        
        // Clears any pressed state left on the info layout by a recycled row.
        setPressed(false);
        firstLayout = true;
        
        // Rebinding the same path keeps firstLayout false, so the row keeps its scroll position;
        // the first bind, or any other record, snaps back to restScrollX on the next layout.
        if (fileData != null) {
            String prevFilePath = fileData.getString("path");
            String filePath = data.getString("path");
            if (prevFilePath != null && prevFilePath.equals(filePath)) {
                firstLayout = false;
            }
        }
        
        fileData = data;
        boolean folder = data.getBooleanValue("is_dir");
        long size = data.getLongValue("bytes");
        String name = data.getString("name");
        String localPath = data.getString("localpath");
        
        FileLogger.debug(TAG, "setData json file " + data);
        
        fileNameView.setText(name);
        
        Bitmap fileIcon = AppUtils.getFileIcon(data);
        fileTypeIcon.setImageBitmap(fileIcon);
        
        localIcon.setVisibility(View.GONE);
        folderIcon.setVisibility(View.GONE);
        
        String status = data.getString("status");
        FileLogger.verbose(TAG, "fileName " + name + " status " + status);
        if (folder) {
            optionsLayout.setVisibility(View.VISIBLE);
            optionsIcon.setVisibility(View.GONE);
            folderIcon.setVisibility(View.VISIBLE);
            fileStateLayout.setVisibility(View.GONE);
        }
        else {
            int progress = data.getIntValue("progress");
            String dateString = data.getString("modified");
            // modified is parsed with the pattern yyyyMMddHHmmss and shown as yyyy/MM/dd HH:mm.
            dateString = DateUtils.formatDate(AppUtils.parseDate(dateString, "yyyyMMddHHmmss"), "yyyy/MM/dd HH:mm");
            String sizeString = AppUtils.formatFileSize(data.getLongValue("bytes"));
            String tempString = context.getString(R.string.fileinfo, sizeString, dateString);
            // A null status counts as succeeded. A status that matches none of the branches below
            // leaves the options, state and progress views as the previous bind set them.
            if (status == null || status.equals("succeed")) {
                optionsLayout.setVisibility(View.GONE);
                fileStateLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                fileInfoView.setText(tempString);
                // The local icon shows only when AppUtils.hasLocalCopy accepts the local path and
                // the byte size.
                if (AppUtils.hasLocalCopy(localPath, size)) {
                    localIcon.setVisibility(View.VISIBLE);
                }
            }
            else if (status.equals("piping")) {
                optionsLayout.setVisibility(View.GONE);
                fileStateLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                fileInfoView.setText(R.string.piping);
            }
            else if (status.equals("waiting")) {
                optionsLayout.setVisibility(View.GONE);
                fileStateLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                fileInfoView.setText(R.string.waitfordownload);
            }
            else if (status.equals("downloading")) {
                optionsLayout.setVisibility(View.VISIBLE);
                if (progress < 100) {
                    optionsIcon.setVisibility(View.VISIBLE);
                }
                else {
                    optionsIcon.setVisibility(View.INVISIBLE);
                }
                fileStateLayout.setVisibility(View.VISIBLE);
                progressBar.setIndeterminate(false);
                progressBar.setProgress(progress);
                progressBar.setVisibility(View.VISIBLE);
                fileInfoView.setText(progress + "%");
            }
            else if (status.equals("lansyncing")) {
                optionsLayout.setVisibility(View.GONE);
                fileStateLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                // lansyncing shows an indeterminate bar and no percentage.
                progressBar.setIndeterminate(true);
                fileInfoView.setText(R.string.lansyncing);
            }
            else if (status.equals("paused")) {
                optionsLayout.setVisibility(View.GONE);
                fileStateLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                fileInfoView.setText(R.string.downloadpaused);
            }
            else if (status.equals("failed")) {
                optionsLayout.setVisibility(View.GONE);
                fileStateLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                fileInfoView.setText(R.string.downloadfailed);
            }
        }
    }

    /**
     * Settles the row without a touch. With restore true it moves back toward restScrollX and
     * zeroes both panels at once. With restore false it checks cases in order: shrink an open left
     * panel, shrink an open right panel, then bands of scrollX measured in half panel widths,
     * where the last two bands are chosen by the sign of deltaX. Each case posts its work, so
     * scroll positions are read when the runnable runs.
     */
    public void restoreLocation(boolean restore, final boolean necessary) {
        final int scrollX = scrollView.getScrollX();
        final int lWidth = leftPanel.getWidth();
        final int rWidth = rightPanel.getWidth();
        FileLogger.verbose(TAG, "restoreLocation scrollX " + scrollX + " lWidth "
                + lWidth + " rWidth " + rWidth + " toInit " + restore + " mDeltaX " + deltaX);
        
        if (restore) {
            if (scrollX != restScrollX) {
                // The runnable first jumps to the rest offset with scrollBy; with necessary true
                // it also starts a 200 ms Scroller run from the old offset. collapseLeft and
                // collapseRight below run before this runnable does.
                post(new Runnable() {

                    @Override
                    public void run() {
                        int currentX = scrollView.getScrollX();
                        scrollView.scrollBy(restScrollX - currentX, 0);
                        if (!necessary) {
                            scrollView.scrollTo(restScrollX, 0);
                        }
                        else {
                            scroller.startScroll(currentX, 0, restScrollX - currentX, 0, 200);
                            // The invalidate is posted separately, so the draw that calls
                            // computeScroll comes after the Scroller starts.
                            YFileListItem.this.post(new Runnable() {

                                @Override
                                public void run() {
                                    invalidate();
                                }
                            });
                        }
                    }
                });
                collapseLeft();
                collapseRight();
            }
        }
        else if (lWidth > 0) {
            // The left panel is still open, so it shrinks over 300 ms from |restScrollX - (lWidth
            // + currentX)| to 0. For example, panelWidth 200, lWidth 150 and currentX 0 give a
            // start width of 50.
            scrollSide = 1;
            post(new Runnable() {
                
                @Override
                public void run() {
                    int currentX = scrollView.getScrollX();
                    // restScrollX is reset to panelWidth before use, as the UP handler does.
                    restScrollX = panelWidth;
                    int distance = Math.abs(restScrollX - (lWidth + currentX));
                    scroller.startScroll(restScrollX, 0, -distance, 0, 300);
                    YFileListItem.this.post(new Runnable() {

                        @Override
                        public void run() {
                            invalidate();
                        }
                    });
                }
            });
        }
        else if (rWidth > 0) {
            scrollSide = 3;
            post(new Runnable() {
                
                @Override
                public void run() {
                    int currentX = scrollView.getScrollX();
                    restScrollX = panelWidth;
                    int distance = Math.abs(restScrollX - (rWidth + currentX));
                    scroller.startScroll(restScrollX, 0, -distance, 0, 300);
                    YFileListItem.this.post(new Runnable() {

                        @Override
                        public void run() {
                            invalidate();
                        }
                    });
                }
            });
        }
        else if (scrollX > 0 && scrollX < panelWidth / 2) {
            post(new Runnable() {
                
                @Override
                public void run() {
                    int currentX = scrollView.getScrollX();
                    int distance = Math.abs(restScrollX - currentX);
                    scroller.startScroll(restScrollX, 0, -distance, 0, 300);
                    YFileListItem.this.post(new Runnable() {

                        @Override
                        public void run() {
                            invalidate();
                        }
                    });
                }
            });
        }
        else if (scrollX > restScrollX - panelWidth / 2 && scrollX < restScrollX + panelWidth / 2) {
            post(new Runnable() {
                
                @Override
                public void run() {
                    int currentX = scrollView.getScrollX();
                    scroller.startScroll(currentX, 0, restScrollX - currentX, 0, 200);
                    YFileListItem.this.post(new Runnable() {

                        @Override
                        public void run() {
                            invalidate();
                        }
                    });
                }
            });
        }
        else if (scrollX >= restScrollX + panelWidth / 2 && scrollX < restScrollX + panelWidth) {
            // More than half a panel past rest toward the right: the right panel opens as on a
            // release, but over a fixed 300 ms.
            post(new Runnable() {

                @Override
                public void run() {
                    int currentX = scrollView.getScrollX();
                    int target = restScrollX + panelWidth;
                    setViewWidth(rightPanel, target);
                    scrolled = true;
                    int distance = Math.abs(target - (rightPanel.getWidth() + currentX));
                    scrollSide = 3;
                    scroller.startScroll(target, 0, -distance, 0, 300);
                    YFileListItem.this.post(new Runnable() {

                        @Override
                        public void run() {
                            invalidate();
                        }
                    });
                }
            });
        }
        else if (scrollX >= panelWidth / 2 && scrollX <= restScrollX - panelWidth / 2 && deltaX > 0) {
            // deltaX from the last drag decides here: a rightward drag opens the left panel over
            // 200 ms, and a leftward one, in the next case, zeroes it.
            post(new Runnable() {
                
                @Override
                public void run() {
                    int currentX = scrollView.getScrollX();
                    int target = restScrollX - panelWidth;
                    setViewWidth(leftPanel, target);
                    scrolled = true;
                    int distance = Math.abs(target - (leftPanel.getWidth() + currentX));
                    int duration = 200;
                    scrollSide = 1;
                    scroller.startScroll(target, 0, -distance, 0, duration);
                    YFileListItem.this.post(new Runnable() {

                        @Override
                        public void run() {
                            invalidate();
                        }
                    });
                }
            });
        }
        else if (scrollX >= panelWidth / 2 && scrollX <= restScrollX - panelWidth / 2 && deltaX < 0) {
            post(new Runnable() {
                    
                @Override
                public void run() {
                    int currentX = scrollView.getScrollX();
                    int target = restScrollX;
                    setViewWidth(leftPanel, 0);
                    int distance = Math.abs(currentX - target);
                    int duration = 200;
                    scroller.startScroll(target, 0, distance, 0, duration);
                    YFileListItem.this.post(new Runnable() {

                        @Override
                        public void run() {
                            invalidate();
                        }
                    });
                }
            });
        }
    }

    public JSONObject getData() {
        return fileData;
    }

    /**
     * Adds delta to the left panel's layout-param width, not its measured width; setViewWidth
     * clamps the sum at 0.
     */
    public void expandLeft(int delta) {
        LinearLayout.LayoutParams lp = (LayoutParams) leftPanel.getLayoutParams();
        int width = lp.width;
        width += delta;
        setViewWidth(leftPanel, width);
    }
    
    /**
     * Unbinds the record; getFilePath then returns null, and setDownloadProgress needs a new
     * setData first.
     */
    public void clearData() {
        fileData = null;
    }

    /**
     * Same as expandLeft, for the right panel.
     */
    public void expandRight(int delta) {
        LinearLayout.LayoutParams lp = (LayoutParams) rightPanel.getLayoutParams();
        int width = lp.width;
        width += delta;
        setViewWidth(rightPanel, width);
    }
    
    /**
     * Called during drawing. Each Scroller step sets the chosen panel's width to |currX - finalX|,
     * the distance left to run, so a run from 400 to 100 gives widths from 300 down to 0.
     * postInvalidate keeps the draws coming until the run ends.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            final int startX = scroller.getFinalX();
            int delta = scroller.getCurrX() - startX;
            FileLogger.verbose(TAG, "compute scroll deltaX " + delta);

            if (scrollSide == 1) {
                setViewWidth(leftPanel, Math.abs(delta));
            }
            else if (scrollSide == 3) {
                setViewWidth(rightPanel, Math.abs(delta));
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    /**
     * Zeroes the left panel at once, with no animation.
     */
    public void collapseLeft() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) leftPanel.getLayoutParams();
        lp.width = 0;
        leftPanel.setLayoutParams(lp);
    }
    
    public void collapseRight() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rightPanel.getLayoutParams();
        lp.width = 0;
        rightPanel.setLayoutParams(lp);
    }
    
    /**
     * Maps the clicked view to an index: 0 sinaWeiboButton, 1 publicUrlButton, 2 shareButton, 3
     * fileInfoLayout, 4 optionsIcon, 5 deleteButton. Any other view gives -1, which is still
     * passed to the callback.
     */
    @Override
    public void onClick(View v) {
        int index = -1;
        if (v.equals(sinaWeiboButton)) {
            index = 0;
            FileLogger.debug(TAG, "btSinaWeibo click");
        }
        else if (v.equals(publicUrlButton)) {
            index = 1;
            FileLogger.debug(TAG, "btFileLink click");
        }
        else if (v.equals(shareButton)) {
            index = 2;
            FileLogger.debug(TAG, "btShareTo click");
        }
        else if (v.equals(fileInfoLayout)) {
            index = 3;
            FileLogger.debug(TAG, "mFileInfo click");
        } 
        else if (v.equals(optionsIcon)) {
            index = 4;
            FileLogger.debug(TAG, "btCancel click");
        }
        else if (v.equals(deleteButton)) {
            index = 5;
            FileLogger.debug(TAG, "btDelete click");
        }
        
        
        FileLogger.debug(TAG, "view index " + index);
        clickListener.onItemClick(this, index);
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Runs after super.onLayout, so the scroll view's children have their sizes when it is
        // scrolled to restScrollX; firstLayout makes this happen once per bind.
        super.onLayout(changed, l, t, r, b);
        FileLogger.verbose(TAG, "onLayout " + restScrollX + " mFirstLayout " + firstLayout);
        if (firstLayout) {
            scrollView.scrollTo(restScrollX, 0);
            firstLayout = false;
        }
    }
    
    /**
     * Pressed state goes to the info layout only; super is not called, so this row itself is not
     * marked pressed.
     */
    @Override
    public void setPressed(boolean pressed) {
        fileInfoLayout.setPressed(pressed);
    }
}
