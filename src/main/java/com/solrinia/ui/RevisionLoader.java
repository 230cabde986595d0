/*
 * Background job that fetches the file's revisions, stores them in reverse order in
 * fragment.revisions and then sends 2, or sends 4 on any exception.
 */
package com.solrinia.ui;

import com.solrinia.Revision;

import java.util.ArrayList;

final class RevisionLoader implements Runnable {
    final RevisionFragmet fragment;

    RevisionLoader(RevisionFragmet fragment) {
        this.fragment = fragment;
    }

   
    @Override
    public final void run() {
        try {
            Revision[] rs = fragment.file.getRevisions();
            // The existing list is reused and changed from this worker thread.
            if (fragment.revisions == null) {
                fragment.revisions = new ArrayList<Revision>();
            } else {
                fragment.revisions.clear();
            }
            // Newest revision first
            if (rs != null) {
                int len = rs.length;
                for (int i = 0; i < len; i++) {
                    // Example: with len 3, i=0 adds rs[2], i=1 adds rs[1] and i=2 adds rs[0].
                    fragment.revisions.add(rs[len - 1 - i]);
                }
            }
            fragment.handler.sendEmptyMessage(2);

        } catch (Exception e) {
            e.printStackTrace();
            fragment.handler.sendEmptyMessage(4);
        }
    }
}
