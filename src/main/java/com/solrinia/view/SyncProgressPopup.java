/*
 * Full-screen progress overlay for one sync. showMessage puts it on screen with a text. startSync
 * swaps the spinner for a 0 to 100 bar and registers a SyncProgressCallback with the file
 * synchronizer. The cancel button, or any dismissal, unregisters that callback. The callback reads
 * syncable, progressBar and handler directly through their package-private access.
 */
package com.solrinia.view;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrinia.R;
import com.solrinia.Syncable;
import com.solrinia.YException;
import com.solrinia.SolriniaApplication;
import com.solrinia.fsync.File;
import com.solrinia.utils.AppUtils;

public final class SyncProgressPopup extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {

	private View anchorView = null;
	private TextView messageView = null;
	private SyncProgressCallback callback = null;
	ProgressBar progressBar = null;
	private ProgressBar spinner = null;
	Syncable syncable = null;
	Handler handler = null;
	
	/**
	 * Matches the percentage scale that SyncProgressCallback produces.
	 */
	private final int maxProgress = 100;
	
	public SyncProgressPopup() {
		super(SolriniaApplication.getActivity());

		anchorView = AppUtils.getContentView();
		
		View root = LayoutInflater.from(SolriniaApplication.getActivity())
				.inflate(R.layout.yprocess, null);
		
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setOutsideTouchable(false);
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setContentView(root);
		this.setOnDismissListener(this);
		this.setAnimationStyle(R.style.popup_animation);
		
		this.update();
		
		messageView = (TextView) root.findViewById(R.id.syncPopupMessage);
		progressBar = (ProgressBar) root.findViewById(R.id.syncPopupProgress);
		progressBar.setVisibility(View.GONE);
		spinner = (ProgressBar) root.findViewById(R.id.syncPopupSpinner);
		
		View cancelButton = root.findViewById(R.id.syncPopupCancel);
		cancelButton.setOnClickListener(this);
	}
	
	private void removeCallback() {
		try {
			if (SolriniaApplication.fileSynchronizer != null) {
				if (callback != null) {
					SolriniaApplication.fileSynchronizer.removeCallback(callback);
					// The field is nulled after removal, so when a cancel both dismisses and calls
					// this directly, the later call does nothing.
					callback = null;
				}
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public final void showWaiting() {
		showMessage(AppUtils.getResString(R.string.public_link));
	}
	
	public final void startSync(Syncable syncable, Handler handler)
	{
		this.handler = handler;

		this.syncable = syncable;
		if (SolriniaApplication.fileSynchronizer != null) {
			// An existing callback is kept and reused across calls.
			if (callback == null && this.syncable != null) {
				callback = new SyncProgressCallback(this);
			}
			
			SolriniaApplication.fileSynchronizer.addCallback(callback);
			
			// Without a synchronizer, the spinner stays up and the bar stays hidden.
			spinner.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(0);
			progressBar.setMax(maxProgress);
		}
	}
	
	public final void showMessage(String message) {
		// Only the first call shows the popup, shifted 80 dp right of centre; later calls just
		// replace the text.
		if(!this.isShowing()) {
			showAtLocation(anchorView, Gravity.CENTER, AppUtils.dpToPx(80.0f), 0);
		}
		
		messageView.setText(message);
	}
	
	@Override
	public final void onClick(View v) {
		int id = v.getId();

		if (id == R.id.syncPopupCancel) {
			try {
				// The handler is cleared first, so the callback can no longer post its completion
				// message after a cancel.
				handler = null;
				// Hide now!
				this.dismiss();

				// A cancel listener, when present, replaces the default cancellation, which
				// applies only when the synced object is a File.
				if (this.cancelListener != null) {
					cancelListener.onClick(v);
				} else {
					// Notify fileSynchronizer to cancel sync'ing!
					if (syncable != null) {
						if (SolriniaApplication.fileSynchronizer != null) {
							if (syncable instanceof File) {
								File file = (File) syncable;
								SolriniaApplication.fileSynchronizer.cancel(file);
							}
						}
					}
				}
			} catch (YException e) {
				e.printStackTrace();
			}

			// This runs after the catch, so the callback is unregistered even if cancelling
			// throws.
			removeCallback();
		}
	}

	@Override
	public final void onDismiss() {
		// This also covers dismissals not caused by the cancel button.
		removeCallback();
	}
	
	private View.OnClickListener cancelListener = null;
}
