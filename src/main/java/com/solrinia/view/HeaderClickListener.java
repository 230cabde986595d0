/*
 * Rebuilds the header's sort popup at the sort button's width and asks the header to show it.
 * While the button has zero width, the header's existing popup is reused.
 */
package com.solrinia.view;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

final class HeaderClickListener implements View.OnClickListener {

	final YListViewHeader header;
	
	HeaderClickListener(YListViewHeader header) {
		this.header = header;
	}

	public final void onClick(View v) {
        int valueWidth = this.header.sortButton.getWidth();
        if (valueWidth != 0) {
            final int PADDING = 10;
            // For example, a 120 px wide button gives a 130 px wide popup.
            this.header.sortPopup = new PopupWindow(this.header.popupContent, valueWidth + PADDING, ViewGroup.LayoutParams.WRAP_CONTENT,
                    true);
            this.header.sortPopup.setOutsideTouchable(true);
            this.header.sortPopup.setBackgroundDrawable(new BitmapDrawable());
        }
        YListViewHeader.showSortPopup(this.header);
	}
}
