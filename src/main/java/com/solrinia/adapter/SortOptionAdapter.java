/*
 * Lists sort options as text rows whose labels are string resource ids from a LinkedList. Each
 * row's text view uses this adapter as its touch listener, which shades and bolds the row while it
 * is pressed. Each bind also gives the row a new SortOptionClickListener, which flips the option
 * in the list and reports it through the handler. The constructor keeps the caller's list itself,
 * so the caller sees those flips too.
 */
package com.solrinia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrinia.R;
import com.solrinia.utils.FileLogger;

import java.util.LinkedList;
import java.util.List;

public final class SortOptionAdapter extends BaseListAdapter implements View.OnTouchListener {
    private Context context = null;

    private LayoutInflater inflater = null;

    private List<Integer> labels = null;

    /**
     * Package-visible so SortOptionClickListener can read and replace entries; the shown code
     * changes entries in place and never adds or removes them.
     */
    LinkedList<Integer> options = null;

    /**
     * Receives a message from SortOptionClickListener after every click.
     */
    Handler handler = null;

    public SortOptionAdapter(Context context, LinkedList<Integer> options, Handler handler) {
        FileLogger.info("SortOptionAdapter", "SortOptionAdaptersetData");
        this.context = context;
        this.options = options;
        this.handler = handler;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getCount() {
        return options.size();
    }

    @Override
    public final Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        SortOptionHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new SortOptionHolder(this);
            convertView = inflater.inflate(R.layout.sort_option_item, null);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.sort_title_name);
            // The touch listener is attached once per inflated view, since it does not depend on
            // position.
            viewHolder.textView.setOnTouchListener(this);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (SortOptionHolder) convertView.getTag();
        }

        viewHolder.textView.setText(options.get(position).intValue());

        TextView titleTextView = viewHolder.textView;
        // Replaced on every bind, because a recycled view may now show a different position and
        // the listener must carry the current one.
        viewHolder.textView.setOnClickListener(new SortOptionClickListener(this, position, titleTextView));

        return convertView;
    }

    @Override
    public final boolean onTouch(View textView, MotionEvent event) {
        int action = event.getAction();
        if (textView instanceof TextView) {
            TextView t = (TextView) textView;
            // Press shading and fake bold are undone on both UP and CANCEL, so dragging off the
            // row does not leave it highlighted.
            if (action == MotionEvent.ACTION_DOWN) {
                t.setBackgroundColor(0xFFF0F0F0);
                t.getPaint().setFakeBoldText(true);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                t.setBackgroundColor(Color.TRANSPARENT);
                t.getPaint().setFakeBoldText(false);
            }
        }
        // Returning false leaves the event unconsumed, so the view's own click handling still runs
        // and the click listener fires.
        return false;
    }

}
