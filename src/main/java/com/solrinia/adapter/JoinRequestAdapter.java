/*
 * Lists join requests as rows with a message and a time. Items arrive through setItems and may be
 * null, which shows an empty list. getView binds a row only when its element is a RequestJoinEvent
 * and blanks it otherwise. Row views cache their two text views in a JoinRequestHolder stored as
 * the tag.
 */
package com.solrinia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solrinia.R;
import com.solrinia.fsync.Group;
import com.solrinia.fsync.Member;
import com.solrinia.fsync.RequestJoinEvent;
import com.solrinia.utils.DateUtils;

import java.util.ArrayList;

/**
 * <p>
 * JoinRequestAdapter
 * </p>
 *
 */
public final class JoinRequestAdapter extends BaseAdapter {
    private ArrayList items = null;

    public void setItems(ArrayList items) {
        this.items = items;
    }
    
    @Override
    public int getCount() {
        // A null list counts as zero rows rather than throwing, so the adapter can be attached
        // before setItems is called.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list; a position out of range of a non-empty list still
        // throws from ArrayList.
        return (items == null || items.isEmpty()) ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object object  = getItem(position);
        
        JoinRequestHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new JoinRequestHolder(this);
            // Inflated with a null root, so the XML root's layout attributes are not resolved
            // against the list.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.join_notity_item, null, false);
            viewHolder.messageView = (TextView) convertView.findViewById(R.id.notity_message);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.notity_time);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (JoinRequestHolder)convertView.getTag();
        }
        // A failure while reading an event is logged and the row is still returned, so one bad
        // event does not stop the list from drawing.
        try {
            if (object != null && object instanceof RequestJoinEvent) {
                RequestJoinEvent event = (RequestJoinEvent)object;
                Member member = event.getUser();
                // The event's object is expected to be a Group; any other type throws
                // ClassCastException, which the catch below absorbs.
                Group group = (Group)event.getObject();
                
                // Fills the string resource's placeholders in order with the member alias, the
                // member email and the group name.
                String messageStr = viewHolder.messageView.getContext().getString(R.string.txt_participate_requset_message, 
                        member.getAlias(), member.getEmail(), group.getName());
                // The pattern "a hh:mm" puts the AM/PM marker first, then the 12-hour time, e.g.
                // "PM 03:07".
                viewHolder.timeView.setText(DateUtils.formatDate(event.getCreatedTime(), "a hh:mm"));
                viewHolder.messageView.setText(messageStr);
            }
            else {
                // Clearing both views keeps a recycled row from showing the previous event's text.
                viewHolder.timeView.setText("");
                viewHolder.messageView.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

}
