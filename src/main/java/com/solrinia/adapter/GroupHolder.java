/*
 * Views of one day row plus its nested thumbnail adapter, kept across reuse.
 */
package com.solrinia.adapter;

import android.widget.GridView;
import android.widget.TextView;

final class GroupHolder {

    final GroupGridAdapter outer;
    GridView grid;
    TextView title;
    GridThumbnailAdapter adapter;

    GroupHolder(GroupGridAdapter o) {
        outer = o;
    }

}
