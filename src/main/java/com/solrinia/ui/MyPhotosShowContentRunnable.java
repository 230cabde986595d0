/*
 * Applies orientation on the fragment's sliding menu and then shows its content pane when run.
 */
package com.solrinia.ui;

/**
 * @ClassName: MyPhotosShowContentRunnable
 */
final class MyPhotosShowContentRunnable implements Runnable {

    MyPhotosShowContentRunnable(final MyPhotosFragment fragment){
        this.fragment = fragment;
    }
    
    private final MyPhotosFragment fragment;
    
    @Override
    public final void run() {
        fragment.slidingMenu.applyOrientation().showContent();
    }
}
