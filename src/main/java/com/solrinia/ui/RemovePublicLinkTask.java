/*
 * Background job that removes fragment.link, then sends fromFragment to the fragment's handler on
 * success, or -10000 if remove throws YException.
 */
package com.solrinia.ui;

import com.solrinia.YException;

final class RemovePublicLinkTask implements Runnable {
    final PublicLinkFragment fragment;

    RemovePublicLinkTask(PublicLinkFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        try {
            // fragment.link must be non-null here.
            fragment.link.remove();
            fragment.handler.sendEmptyMessage(fragment.fromFragment);
        } catch (YException e) {
            e.printStackTrace();
            fragment.handler.sendEmptyMessage(-10000);
        }
    }
}
