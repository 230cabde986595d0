package com.solrinia.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrinia.R;
import com.solrinia.SolriniaApplication;
import com.solrinia.utils.AppUtils;

/**
 * Shared, non-focusable message overlay, created lazily by getInstance for the current activity
 * and rebuilt, once hidden, when that activity changes.
 */
public final class MessagePopup extends PopupWindow {
	private static MessagePopup instance = null;
	
	private RelativeLayout root = null;
	private TextView messageView = null;

	private MessagePopup(Context context) {
		super(context);
		
		root = (RelativeLayout) LayoutInflater.from(context)
				.inflate(R.layout.progress_dialog, null, false);
		
		messageView = (TextView) root.findViewById(R.id.popupMessageText);
		
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setOutsideTouchable(false);
		this.setFocusable(false);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setContentView(root);
		
		this.update();
	}
	
	/**
	 * Not synchronized, so call it from one thread. A hidden instance is rebuilt when the current
	 * activity differs from the one it was built with, so hide still reaches a shown one.
	 */
	public static MessagePopup getInstance() {
		if(instance == null || (!instance.isShowing() && instance.root.getContext() != SolriniaApplication.getActivity())) {
			instance = new MessagePopup(SolriniaApplication.getActivity());
		}
		return instance;
	}
	
	public final void showMessage(int resId) {
		View anchor = AppUtils.getContentView();
		// With no top view nothing is shown and the text stays unchanged.
		if(anchor != null) {
			
			messageView.setText(resId);
			showAtLocation(anchor, Gravity.CENTER, 0, 0);
		}
	}
	
	public final void hide() {
		dismiss();
	}
}
