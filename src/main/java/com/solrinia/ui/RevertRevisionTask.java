/*
 * Background job that reverts fragment.file to the selected revision, then sends 1 on success or 3
 * on any exception to the fragment's handler.
 */
package com.solrinia.ui;

final class RevertRevisionTask implements Runnable {
    final RevisionFragmet fragment;

    RevertRevisionTask(RevisionFragmet fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        try {
            fragment.file.revertTo(fragment.selectedRevision.getRevision());
            fragment.handler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
            fragment.handler.sendEmptyMessage(3);
        }
    }
}
