/*
 * Holds the icon and two text views of one member row. Its constructor tags the view with the
 * holder, which is how DetailListAdapter finds it again on reuse.
 */
package com.solrinia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrinia.R;

final class MemberItemHolder {

    ImageView icon;
    TextView primaryText;
    TextView secondaryText;

    final DetailListAdapter adapter;

    public MemberItemHolder(DetailListAdapter a, View view) {
        adapter = a;
        icon = (ImageView) view.findViewById(R.id.member_icon);
        primaryText = (TextView) view.findViewById(R.id.primary_text);
        secondaryText = (TextView) view.findViewById(R.id.secondary_text);
        view.setTag(this);
    }

}
