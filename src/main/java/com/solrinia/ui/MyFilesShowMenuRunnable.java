/*
 * Applies orientation on the host activity and opens its menu pane. When the fragment has no host
 * activity, nothing happens.
 */
package com.solrinia.ui;

/**
 * @ClassName: MyFilesShowMenuRunnable
 */
final class MyFilesShowMenuRunnable implements Runnable {

    MyFilesShowMenuRunnable(final MyFilesFragment fragment){
        this.fragment = fragment;
    }
    
    private final MyFilesFragment fragment;
    
    @Override
    public final void run() {
        if(null != fragment.hostActivity){
            fragment.hostActivity.applyOrientation().showMenu();
        }
    }
}
