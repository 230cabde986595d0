/*
 * Shows a full-width list of options at the bottom of the content view and reports which one is
 * picked. Options are string resource ids held as Integers. showOptions gives them to the list
 * adapter with a cancel entry added, then shows the popup. onItemClick maps the tapped row back to
 * its id, passes it to the selection listener unless it is cancel, and dismisses the popup.
 */
package com.solrinia.view;

import android.app.SearchManager;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solrinia.R;
import com.solrinia.adapter.OptionButtonAdapter;
import com.solrinia.utils.AppUtils;

import java.util.ArrayList;

public final class ChoicePopup extends PopupWindow implements SearchManager.OnDismissListener, AdapterView.OnItemClickListener {
	
	private ListView listView = null;
	private OptionButtonAdapter adapter = null;
	private ArrayList options = new ArrayList();
	private View anchorView;
	private Context context;
	
	private boolean dismissing;
	
	private ChoiceListener selectionListener;
	private ChoiceDismissHandler dismissHandler;

	public ChoicePopup(Context context) {
		super(context);
		this.context = context;
		// The anchor is fetched once, and the view returned here is reused by every later
		// showOptions call.
		anchorView = AppUtils.getContentView();
		
		View root = LayoutInflater.from(this.context)
				.inflate(R.layout.shared_popup, null, false);
		
		listView = (ListView) root.findViewById(R.id.optionPopupList);
		adapter = new OptionButtonAdapter(this.context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setOutsideTouchable(false);
		this.setBackgroundDrawable(AppUtils.createDefaultDrawable());
		this.setContentView(root);
		this.setAnimationStyle(R.style.popup_animation);
		this.setFocusable(true);
	}
	
	public final void setSelectionListener(ChoiceListener listener) {
		this.selectionListener = listener;
	}
	
	public final void showOptions(ArrayList options2) {
		// Null or empty input shows nothing and leaves the previous options in place.
		if(options2 == null || options2.isEmpty()) {
			return;
		}
		
		if(options2 != null && !options2.isEmpty()) {
			if(this.options != options2) {
				this.options.clear();
				this.options = options2;
			}
			if(this.options != null) {
				// The cancel entry is always offered last.
				if (!this.options.contains(R.string.cancel))
				{
					// The caller's own list gets the cancel id added, and a second call with the
					// same list does not add it twice.
					this.options.add(R.string.cancel);
				}
				adapter.setOptions(this.options);
				adapter.notifyDataSetChanged();
			}
		}
		
		showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public final void onDismiss() {
		if(!this.dismissing) {
			if(this.dismissHandler != null) {
				// The dismiss handler declares no callback.
			}
		}
	}

	public final void onItemClick(AdapterView parent, View view, int index, long id) {
		
		// Rows match list positions, so the index gives the id directly. Cancel still dismisses
		// the popup but is not reported.
		int resId = ((Integer)this.options.get(index)).intValue();
		
		if(this.selectionListener != null && resId != R.string.cancel) {
			this.selectionListener.select(resId);
		}
		
		this.dismiss();
	}
}
