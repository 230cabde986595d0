/*
 * Handles a tap on one of the file list's toolbar actions. It runs the chosen action, which is the
 * upload page, a new-folder dialog, a camera capture or the album, and then closes the toolbar
 * with animations. selectedIndex marks which toolbar child was tapped, so that one gets the
 * scale-fade animation while the others shrink.
 */
package com.solrinia.ui;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.solrinia.R;
import com.solrinia.SolriniaApplication;
import com.solrinia.filemenu.AnimationManager;
import com.solrinia.filemenu.UiHelper;
import com.solrinia.utils.AppUtils;

import java.io.File;

/**
 * @ClassName: MyFilesActionClickListener
 */
final class MyFilesActionClickListener implements View.OnClickListener {
    
    MyFilesActionClickListener(final MyFilesFragment fragment, final ImageButton button, final int selectedIndex){
        this.fragment = fragment;
        this.button = button;
        this.selectedIndex = selectedIndex;
    }
    
    private final MyFilesFragment fragment;
    private final ImageButton button;
    private final int selectedIndex;
    
    @Override
    public final void onClick(View v) {
        
        // The action is chosen by the clicked view's id. An unknown id runs no action but still
        // closes the toolbar.
        if (v.getId() == R.id.layout_menu_upload){
                JSONObject data = new JSONObject();
                // The upload page receives the current folder under key_folder_path.
                data.put("key_folder_path", fragment.currentPath);
                fragment.hostActivity.showFragmentWithParent(626, data, fragment);
        } else if (v.getId() == R.id.layout_menu_new_folder) {
            UiHelper.getInstance().showInputDialog(fragment.handler, fragment.currentPath);
        } else if (v.getId() == R.id.layout_menu_take) {
            // The name is kept in a static field of MyFilesFragment, so it outlives this listener
            // and the capture call.
            MyFilesFragment.cameraFileName = SolriniaApplication.captureFilePrefix
                    + AppUtils.getCurrentTimestamp() + ".jpg";
            Fragment cameraHost = fragment;
            String fileName = MyFilesFragment.cameraFileName;
            
            File SolriniaAlbumStorageDir = new File(SolriniaApplication.solriniaCameraDir);
            // The camera folder is created when missing, so the capture has a directory to write
            // into.
            if (!SolriniaAlbumStorageDir.exists()) {
                SolriniaAlbumStorageDir.mkdirs();
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The trailing slash is trimmed so that joining with "/" gives a single separator. The
            // camera writes to this file, and the result comes back with request code 10000.
            String path = AppUtils.trimTrailingSlash(SolriniaAlbumStorageDir.getPath()) + "/" + fileName;
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
            cameraHost.startActivityForResult(intent, 10000);
        } else if (v.getId() == R.id.layout_menu_share) {
            MyFilesFragment.openAlbum(fragment);
        }
        // Flipped for every id, undoing the open done by the toggle listener.
        fragment.drawerOpen = !fragment.drawerOpen;

        // The arrow rotates from -225 back to 0 degrees, the reverse of the opening rotation.
        fragment.arrowImage.setBackgroundResource(R.drawable.ic_action_arrow_down);
        fragment.arrowImage.startAnimation(AnimationManager.getInstance().createRotateAnimation(-225, 0));
        // Animate the pressed toolbar button
        button.startAnimation(AnimationManager.getInstance().createScaleFadeAnimation(fragment.toolbar));

        // Animate all the remaining toolbar buttons
        for (int i = 0; i < fragment.toolbar.getChildCount(); i++) {
            // The tapped button already has its own animation, so it is skipped here.
            if (i != selectedIndex) {
                ImageView button = (ImageView) fragment.toolbar.getChildAt(i);
                button.startAnimation(AnimationManager.getInstance().createShrinkAnimation());
            }
        }
    }
}
