/*
 * Applies orientation on the fragment's host activity and then shows its content pane, when run as
 * a posted callback.
 */
package com.solrinia.ui;

/**
 * @ClassName: MyFilesShowContentDelayedRunnable
 */
final class MyFilesShowContentDelayedRunnable implements Runnable {

    MyFilesShowContentDelayedRunnable(final MyFilesFragment fragment){
        this.fragment = fragment;
    }
    
    private final MyFilesFragment fragment;
    
    @Override
    public final void run() {
        fragment.hostActivity.applyOrientation().showContent();
    }
}
