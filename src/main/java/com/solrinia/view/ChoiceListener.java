/*
 * Callback through which ChoicePopup reports the string resource id of the chosen option.
 */
package com.solrinia.view;

public interface ChoiceListener {
	public void select(int res);
}
