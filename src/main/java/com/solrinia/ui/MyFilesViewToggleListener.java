/*
 * Opens or closes the file list's toolbar on each tap, playing a sound, animating the buttons and
 * rotating the arrow. drawerOpen records the state, and MyFilesActionClickListener flips it the
 * same way when it closes the toolbar after an action, so both listeners keep it in step.
 */
package com.solrinia.ui;

import android.view.View;

import com.solrinia.R;
import com.solrinia.filemenu.AnimationManager;
import com.solrinia.filemenu.UiHelper;

/**
 * @ClassName: MyFilesViewToggleListener
 */
final class MyFilesViewToggleListener implements View.OnClickListener {
    
    MyFilesViewToggleListener(final MyFilesFragment fragment){
        this.fragment = fragment;
    }
    
    private final MyFilesFragment fragment;

    @Override
    public final void onClick(View v) {
        if (!fragment.drawerOpen) {
            UiHelper.getInstance().playSound(fragment.getActivity(), R.raw.sound_open_popup);
            // Start the animation in toolbar
            AnimationManager.showButtons(fragment.toolbar);
            AnimationManager.getInstance().startPopupAnim(fragment.toolbar);

            fragment.arrowImage.setBackgroundResource(R.drawable.ic_action_arrow_up);
            // Opening rotates from 0 to -225 degrees; closing, here or in the action listener,
            // rotates from -225 back to 0.
            fragment.arrowImage.startAnimation(AnimationManager.getInstance().createRotateAnimation(0, -225));
        } else {
            UiHelper.getInstance().playSound(fragment.getActivity(), R.raw.sound_close_popup);
            // Start the animation out
            AnimationManager.getInstance().startAnimationsIn(fragment.toolbar);

            fragment.arrowImage.setBackgroundResource(R.drawable.ic_action_arrow_down);
            fragment.arrowImage.startAnimation(AnimationManager.getInstance().createRotateAnimation(-225, 0));
        }
        // Flipped after the branch, so each branch reads the state from before the tap.
        fragment.drawerOpen = !fragment.drawerOpen;
    }
}
