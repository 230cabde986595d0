/*
 * Shows the prompt to turn on photo backup, with a menu button and a double-back exit to close the
 * app. Pressing the backup button records when backup was turned on, broadcasts the backup action
 * and reports result code 5 to the host activity. The host is stored as callback when it
 * implements JsonResultListener. onCreateView keeps one inflated view across calls and detaches it
 * from its old parent before returning it.
 */
package com.solrinia.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solrinia.R;
import com.solrinia.SolriniaApplication;
import com.solrinia.data.UserConfig;
import com.solrinia.db.DatabaseManager;
import com.solrinia.filemenu.BroadcastHelper;
import com.solrinia.listener.JsonResultListener;
import com.solrinia.service.SolriniaService;
import com.solrinia.executor.ThreadPoolManager;
import com.solrinia.utils.ToastUtils;
import com.solrinia.utils.ViewUtils;

public class TurnBackupPhotoOnFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private Button backupButton;
    private JsonResultListener callback;
    private Activity activity;
    private Button  menuButton;
    SlidingMenuContentActivity menuActivity;
    /**
     * Zero at start, so the first back press always just shows the exit toast.
     */
    private long lastBackPressTime = 0;
    private Handler handler = new TurnBackupPhotoOnHandler(this);
    
    @Override
    public final boolean onBackPressed() {
        // Without an attached activity or a sliding-menu host, back is consumed and nothing else
        // happens.
        if (getActivity() != null) {
            if (menuActivity != null) {
            	if (menuActivity.applyOrientation().isMenuShowing()) {
            		// An open menu is closed after 50 ms instead of the press counting toward
            		// exit.
            		handler.postDelayed(new TurnBackupPhotoOnShowContentTask(this),
                            50);
            	} else {
                    // exit only when back is pressed twice within two seconds
                    long currentTime = System.currentTimeMillis();
                    // Presses at 0 and 1500 ms exit; at 0 and 2500 ms the second press toasts
                    // again and restarts the two-second window.
                    if ((currentTime - lastBackPressTime) > 2000) {
                        lastBackPressTime = currentTime;
                        ToastUtils.showToast(R.string.press_again_exit);
                    } else {
                        ThreadPoolManager.getInstance().shutdown();
                        Intent intent = new Intent(getActivity(), SolriniaService.class);
                        DatabaseManager.getInstance().close();
                        getActivity().stopService(intent);
                        if (SolriniaApplication.syncCallback != null) {
                            SolriniaApplication.fileSynchronizer.removeCallback(SolriniaApplication.syncCallback);
                        }
                        getActivity().finish();
                        System.exit(0);
                    }
            	}
            }
        }
        return true;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.backup_photo_on:
            // Nothing happens when the host is not a JsonResultListener. The time is stored before
            // the broadcast and the callback.
            if (callback != null) {
                UserConfig.getInstance().putLong(
                        "key_photo_backup_on", System.currentTimeMillis());
                BroadcastHelper.sendBroadcast("task_action_backup_photos");
                callback.onJsonResult(5, null);
            }
            break;
        case R.id.photo_menu_button:      	
            // Needs both the callback and the sliding-menu host before it opens the menu.
            if (callback != null && menuActivity != null) {
                menuActivity.applyOrientation().showMenu();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.backup_photo, container, false);
            // Found only on first inflation; later calls reuse this button.
            backupButton = (Button) rootView.findViewById(R.id.backup_photo_on);
        } else {
        	// A view can have only one parent, so the cached view leaves its previous container
        	// before being returned again.
        	ViewUtils.removeFromParent(rootView);
        }
        
        this.activity = getActivity();

        if (this.activity instanceof JsonResultListener) {
            this.callback = (JsonResultListener) this.activity;
        }
        if (this.activity instanceof SlidingMenuContentActivity) {
            this.menuActivity = (SlidingMenuContentActivity)this.activity;
        }
        backupButton.setOnClickListener(this);
        // If the layout has no menu button, findViewById returns null and the exception from
        // setOnClickListener is caught and printed.
        try {
        	menuButton = (Button)rootView.findViewById(R.id.photo_menu_button);
            menuButton.setOnClickListener(this);
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return rootView;
    }

}
