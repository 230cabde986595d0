/*
 * Shows a group's member, blacklist or history entries, as selected by the GroupDetailType given
 * at construction. setItems records the data count and reads the scroll view's page count, and
 * getCount pads the list with prompt rows up to that count. getView binds Member entries into a
 * reused row through MemberItemHolder, choosing icon and text by detail type.
 */
package com.solrinia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solrinia.R;
import com.solrinia.SolriniaApplication;
import com.solrinia.fsync.Member;
import com.solrinia.ui.GroupDetailListsFragment;
import com.solrinia.ui.GroupDetailType;
import com.solrinia.view.OverScrollView;

public final class DetailListAdapter extends BaseAdapter {

    /**
     * Entries for the current type; only Member objects are bound, others fail the cast inside
     * getView's try block.
     */
    private Object[] items;

    private OverScrollView scrollView;
    /**
     * Counts fixed by setItems: totalCount is the entries plus one prompt row, minCount the page
     * count at that moment.
     */
    private int dataCount = 0;
    private int totalCount = 0;
    private int minCount = 0;

    //detail type(表明是什么类型的列表，如member，blacklist，history)
    GroupDetailType detailType;

    public DetailListAdapter(OverScrollView overScrollview, GroupDetailType type) {
        scrollView = overScrollview;
        detailType = type;
    }


    /**
     * Must run before the adapter is used, because getCount reads counts set only here.
     */
    public final void setItems(Object[] items) {
        this.items = items;

        dataCount = 0;
        if (this.items != null) {
            dataCount = items.length;
        }
        totalCount = dataCount + 1;
        // The page count is read only here, so a later change in the scroll view's page count is
        // seen only after setItems runs again.
        minCount = scrollView.getPageCount();
    }


    @Override
    public final int getCount() {
        // With 3 entries and a page count of 10 this gives 10 rows: 0 to 2 are entries, 3 to 9
        // prompt rows.
        return (totalCount >= minCount ? totalCount : minCount);
    }

    @Override
    public final Object getItem(int position) {
        // Null for prompt rows and when no items are set.
        return (items != null) && (getItemViewType(position) == 1) ? items[position] : null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 1 is an entry row and type 2 a padding prompt row.
        return (position < dataCount) ? 1 : 2;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        View view = null;
        int type = getItemViewType(position);
        if (type == 1) {
            MemberItemHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.group_member_list_item, null);
                holder = new MemberItemHolder(this, convertView);
            } else {
                // MemberItemHolder tags the view with itself in its constructor; a view without
                // that tag, such as a recycled prompt row, is replaced by a new inflation.
                holder = (MemberItemHolder) convertView.getTag();
                if (null == holder) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.group_member_list_item, null);
                    holder = new MemberItemHolder(this, convertView);
                }
            }
            view = convertView;
            holder.icon.setTag(item);

            // History rows get the inflated layout and the item tag but no icon or text from this
            // method.
            if (holder.adapter.detailType != null && !holder.adapter.detailType.equals(GroupDetailType.DETAIL_TYPE_HISTORY)) {

                try {
                    Member member = (Member) item;
                    int icon;
                    if (holder.adapter.detailType.equals(GroupDetailType.DETAIL_TYPE_MEMBERS)) {
                        // In the member list the owner and admins get their own icons; blacklist
                        // and other types use the plain member icon.
                        if (GroupDetailListsFragment.isOwnerEmail(member.getEmail())) {
                            icon = R.drawable.group_owner_ic_timeline;
                        } else if (GroupDetailListsFragment.isAdminEmail(member.getEmail())) {
                            icon = R.drawable.group_admin_ic_timeline;
                        } else {
                            icon = R.drawable.group_member_ic_timeline;
                        }
                    } else {
                        icon = R.drawable.group_member_ic_timeline;
                    }

                    holder.icon.setImageResource(icon);

                    // The added time, formatted in the default locale, appears in the secondary
                    // text of both blacklist and member rows.
                    String time = member.getAddedTime().toLocaleString();
                    if (holder.adapter.detailType.equals(GroupDetailType.DETAIL_TYPE_BLKLIST)) {
                        holder.primaryText.setText(member.getEmail());
                        holder.secondaryText.setText(SolriniaApplication.getAppContext().getString(R.string.group_detai_blklist_items) + ":" + time);
                    } else if (holder.adapter.detailType.equals(GroupDetailType.DETAIL_TYPE_MEMBERS)) {
                        String primary = member.getAlias();
                        // The user's own entry gets the localized "me" label appended in
                        // parentheses.
                        if (GroupDetailListsFragment.isSelfEmail(member.getEmail())) {
                            primary = primary + "(" + holder.primaryText.getContext().getString(R.string.group_me) + ")";
                        }
                        holder.primaryText.setText(primary);
                        holder.secondaryText.setText(SolriniaApplication.getAppContext().getString(R.string.group_joined_at) + ":" + time);
                    }
                } catch (Exception e) {
                    // A failed cast or null field leaves the row partly bound rather than stopping
                    // the list.
                    e.printStackTrace();
                }
            }
        } else
        {
            // Prompt rows are inflated on each call without reuse.
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.prompt_text_item, null);
        }

        return view;
    }

}
