/*
 * One grid entry of OptionsPopup: mutable label and icon resource ids, plus the popup that owns
 * it.
 */
package com.solrinia.view;

public final class OptionItem {
	public int labelRes = 0;
	public int iconRes = 0;
	
	final OptionsPopup owner;

	public OptionItem(OptionsPopup owner, int labelRes, int iconRes) {
		this.owner = owner;
		this.labelRes = labelRes;
		this.iconRes = iconRes;
	}
}
