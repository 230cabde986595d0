/*
 * Looks up the number, date and size text views of one revision row at construction. It keeps them
 * together with the owning RevisionAdapter, which getView reads back from the view's tag to rebind
 * the row.
 */
package com.solrinia.adapter;

import android.view.View;
import android.widget.TextView;

import com.solrinia.R;

/**
 * <p>
 * RevisionHolder
 * </p>
 * 
 */
final class RevisionHolder {
    TextView numberView;

    TextView dateView;

    TextView sizeView;

    final RevisionAdapter adapter;

    public RevisionHolder(RevisionAdapter adapter, View view) {
        this.adapter = adapter;
        numberView = (TextView) view.findViewById(R.id.revision_number);
        dateView = (TextView) view.findViewById(R.id.revision_date);
        sizeView = (TextView) view.findViewById(R.id.revision_size);
    }

}
