/*
 * Receives the result of a list row's action: success slides the item view in, and failure
 * unchecks the row, clears its selection flag at the position captured when it was bound, and
 * slides the view out.
 */
package com.solrinia.adapter;

import com.solrinia.listener.ResultListener;
import com.solrinia.view.ListItemView;

final class ListItemCallback implements ResultListener {

    final CommonListAdapter adapter;

    private final ListItemView itemView;
    private final int position;

    ListItemCallback(CommonListAdapter a, ListItemView v, int p) {
        adapter = a;
        itemView = v;
        position = p;
    }

    @Override
    public final void onFinish() {
        itemView.getItemView().showWithSlideIn();
    }

    @Override
    public final void onError() {
        itemView.setChecked(false);
        adapter.selectedFlags.set(position, false);
        itemView.getItemView().hideWithSlideOut();
    }
}
