/*
 * Renders one contact (an UploadTask) as a list row that can be swiped sideways inside a
 * HorizontalScrollView to show a delete button. Touches on the scroll view report an item click
 * when the finger goes down and call autoScroll(true) when it lifts. onMove stretches a left or
 * right spacer by half the drag once the scroll view sits at an edge, and autoScroll(false)
 * shrinks a stretched spacer back through a Scroller that computeScroll steps each frame. The
 * delete button width is measured once and kept in static btWidth, which every row shares.
 */
package com.solrinia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.data.model.UploadTask;
import com.solrinia.R;
import com.solrinia.util.AppLog;
import com.solrinia.util.ContactSelection;
import com.solrinia.util.ItemCallback;

public class YContactItem extends LinearLayout {

    private UploadTask contact;
    private LinearLayout contentLayout;
    /**
     * The delete button and both spacers are looked up inside this view, so their positions are
     * measured in its scroll offset.
     */
    HorizontalScrollView scrollView;
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;
    RelativeLayout infoLayout;
    TextView deleteButton;
    /**
     * Pixel width given to the info panel in initView; the XML constructor leaves it at 0.
     */
    private int infoWidth;
    ItemCallback callback;

    Scroller scroller;

    boolean swiped = false;

    /**
     * Static, so one measurement serves every row; it stays 0 until a delete button has been laid
     * out with a nonzero width.
     */
    static int btWidth;

    private static final String TAG = "YContactItem";
    // 1 while the left spacer shrinks back, 3 while the right spacer does
    private int scrollDirection;

    
    /**
     * Returns false for every event, so the scroll view still performs its own scrolling after
     * this listener runs.
     */
    private OnTouchListener touchListener = new OnTouchListener() {
        
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if(callback != null) {
                        // Fires on every touch-down, before any movement is known, so a swipe also
                        // reports an item click.
                        callback.onItemClick(YContactItem.this);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Always passes true, which only posts onItemScrolled; the spacer animations
                    // run only when autoScroll(false) is called.
                    autoScroll(true);
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Shared by the delete button and the info panel and dispatched on view id; nothing happens
     * when no callback is set.
     */
    private OnClickListener clickListener = new OnClickListener() {
        
        public void onClick(View v) {
            if(callback != null) {
                switch (v.getId()) {
                    case R.id.bt_delete : {
                        callback.onItemDelete(YContactItem.this);
                        break;
                    }
                    case R.id.rl_contact_info:
                        callback.onItemInfoClick(YContactItem.this);
                        break;

                    default:
                        break;
                }
            }
        }
    };
    
    
    /**
     * Here infoWidth stays 0 and no callback is assigned.
     */
    public YContactItem(Context context, AttributeSet set) {
        super(context, set);
        scroller = new Scroller(context, new DecelerateInterpolator());
        initView(context);
    }
    
    public YContactItem(Context context, int infoWidth, ItemCallback callback) {
        super(context);
        AppLog.debug(TAG, "create YContactItem");
        scroller = new Scroller(context, new DecelerateInterpolator());
        this.infoWidth = infoWidth;
        this.callback = callback;
        // initView must come after infoWidth is assigned, because it copies infoWidth into the
        // info panel's layout params.
        initView(context);
    }
    
    
    public UploadTask getContact() {
        return contact;
    }

    /**
     * The drag is halved and truncated to an int, so x = 1 gives 0 and changes nothing. With x =
     * 40 and scrollX at or below 0, the left spacer grows by 20; with x = -40 and scrollX at or
     * beyond btWidth, the right spacer grows by 20. Any other combination leaves both spacers
     * alone.
     */
    public void onMove(float x) {
        int scrollX = scrollView.getScrollX();
        int moveX = (int)(x / 2);
        AppLog.debug(TAG, "scrollX " + scrollX + " moveX " + moveX + " mBtWidth " + btWidth);
        if(moveX > 0 && scrollX <= 0) {
            resizeLeft(moveX);
        } else if(moveX < 0 && scrollX >= btWidth) {
            resizeRight(Math.abs(moveX));
        }
    }
    
    /**
     * Adds delta to the width stored in the layout params, not the measured width; setViewWidth
     * floors the sum at 0.
     */
    public void resizeLeft(int delta) {
        int width = ((LinearLayout.LayoutParams)leftLayout.getLayoutParams()).width;
        width += delta;
        setViewWidth(leftLayout, width);
    }
    
    public void resizeRight(int delta) {
        int width = ((LinearLayout.LayoutParams)rightLayout.getLayoutParams()).width;
        width += delta;
        setViewWidth(rightLayout, width);
    }
    
    public void initView(Context context) {
        final LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(context);
        contentLayout = (LinearLayout)inflater.inflate(R.layout.item_contact, null);
        addView(contentLayout, lp);
        infoLayout = (RelativeLayout) contentLayout.findViewById(R.id.rl_contact_info);
        android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) infoLayout.getLayoutParams();
        params.width = infoWidth;
        infoLayout.setLayoutParams(params);
        scrollView = (HorizontalScrollView) contentLayout.findViewById(R.id.hs_item);
        scrollView.setOnTouchListener(touchListener);
        leftLayout = (LinearLayout)scrollView.findViewById(R.id.ll_left);
        rightLayout = (LinearLayout)scrollView.findViewById(R.id.ll_right);
        deleteButton = (TextView)scrollView.findViewById(R.id.bt_delete);
        deleteButton.setOnClickListener(clickListener);
        infoLayout.setOnClickListener(clickListener);
        // Only the first rows created before any measurement attach this listener; it runs before
        // each draw until the button reports a nonzero width, then removes itself. Returning true
        // lets each draw continue.
        if(btWidth == 0) {
            infoLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                
                @Override
                public boolean onPreDraw() {
                    int width = deleteButton.getWidth();
                    if(width > 0) {
                        btWidth = width;
                        infoLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    return true;
                }
            });
        }
    }
    
    public void setViewWidth(View view, int width) {
        // A negative width is clamped to 0, so a spacer can shrink to nothing but never below it.
        if(width < 0) width = 0;
        final android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) view.getLayoutParams();
        params.width = width;
        AppLog.debug(TAG, "set view width " + params.width);
        view.setLayoutParams(params);
    }
    
    public void bindContact(UploadTask contact) {
        // A null contact is ignored with a warning, and the previously bound contact and views
        // stay as they were.
        if(contact == null) {
            AppLog.warn(TAG, "can't set data as null");
            return;
        }
        this.contact = contact;
        String name = contact.getString("display_name");
        String contactType = contact.getString("type");
        // Selection is matched by display name against the shared ContactSelection, so two
        // contacts with the same name share one checked state.
        boolean selected = ContactSelection.getInstance().indexOf(name) != -1;
        AppLog.debug(TAG, "contactType " + contactType + " selected " + selected);
        TextView v = (TextView) findViewById(R.id.tv_display_name);
        v.getPaint().setFakeBoldText(true);
        v.setText(name);
        CheckBox selectBox = (CheckBox) findViewById(R.id.cb_checked);
        ImageView typeIcon = (ImageView) findViewById(R.id.iv_contact_type);
        TextView statusView = (TextView) findViewById(R.id.tv_user_status);
        // Made visible first because the LAN branch below hides it and no other branch shows it
        // again.
        selectBox.setVisibility(View.VISIBLE);
        selectBox.setChecked(selected);
        // A type matching none of the three strings leaves the status text, icon and delete button
        // as they were set before.
        if(contactType.equals("typenormal")) {
            statusView.setText(R.string.yuniouser);
            typeIcon.setImageResource(R.drawable.sharetouser);
            deleteButton.setVisibility(View.VISIBLE);
        } else if(contactType.equals("typeemail")) {
            statusView.setText(R.string.notyuniouser);
            typeIcon.setImageResource(R.drawable.sharetoemail);
            deleteButton.setVisibility(View.VISIBLE);
        } else if(contactType.equals("typelan")) {
            statusView.setText(R.string.inonelan);
            typeIcon.setImageResource(R.drawable.sharetolan);
            selectBox.setVisibility(View.INVISIBLE);
            deleteButton.setVisibility(View.GONE);
        }
    }
    

    /**
     * With auto false, a stretched spacer is animated back to zero over 250 ms, the left spacer
     * taking priority. With no stretched spacer, the two last branches together cover every
     * scrollX, so onItemScrolled is always posted. For example, leftWidth = 60 starts a scroll
     * from 0 toward -60.
     */
    public void autoScroll(boolean auto) {
        int scrollX = scrollView.getScrollX();
        int leftWidth = leftLayout.getWidth();
        int rightWidth = rightLayout.getWidth();
        if(auto) {
            post(new Runnable() {
                
                public void run() {
                    
                    if(callback != null) {
                        callback.onItemScrolled();
                    }
                }
            });
        } else if(leftWidth > 0) {
            scrollDirection = 1;
            scroller.startScroll(0, 0, -leftWidth, 0, 250);
        } else if(rightWidth > 0) {
            scrollDirection = 3;
            scroller.startScroll(0, 0, rightWidth, 0, 250);
        } else if(scrollX < btWidth / 2) {
            post(new Runnable() {
                
                public void run() {
                    AppLog.debug(TAG, "shrinkSlide left");
                    if(callback != null) {
                        callback.onItemScrolled();
                    }
                }
            });
        } else if(scrollX >= btWidth / 2){
            post(new Runnable() {
                
                public void run() {
                    AppLog.debug(TAG, "shrinkSlide right");
                    if(callback != null) {
                        callback.onItemScrolled();
                    }
                }
            });
        }
    }

    @Override
    public void computeScroll() {
        if(scroller.computeScrollOffset()) {
            int finalX = scroller.getFinalX();
            int currX = scroller.getCurrX();            
            int deltaX = currX - finalX;
            AppLog.debug(TAG, "compute scroll deltaX " + deltaX);
            if(scrollDirection == 1) {
                setViewWidth(leftLayout, Math.abs(deltaX));
            } else if(scrollDirection == 3){
                setViewWidth(rightLayout, Math.abs(deltaX));
            }
            postInvalidate();
        }
        super.computeScroll();
    }
    

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int width = deleteButton.getWidth();
        if(width > 0) {
            btWidth = width;
        }
    }
    
}
