/*
 * Told which day group is now first visible; the group may be null.
 */
package com.solrinia.adapter;

public interface OnItemSelectListener {

    public void onItemSelected(Object item);

}
