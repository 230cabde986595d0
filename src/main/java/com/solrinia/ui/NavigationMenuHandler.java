/*
 * Reacts to sync events for the navigation menu. Join and member events reload recent files, an
 * unbind naming this device starts the unbind sync task, and every other code redisplays the
 * recent files. All work runs inside a try, so an exception is printed rather than thrown out of
 * the handler.
 */
package com.solrinia.ui;

import android.os.Handler;
import android.os.Message;

import com.solrinia.SyncEvent;
import com.solrinia.UserEvent;
import com.solrinia.SolriniaApplication;
import com.solrinia.utils.AppUtils;

/**
 * @ClassName: NavigationMenuHandler
 */
final class NavigationMenuHandler extends Handler {
    
    NavigationMenuHandler(final NavigationMenuFragment fragment){
        this.fragment = fragment;
    }
    
    private final NavigationMenuFragment fragment;
    
    @Override
    public final void handleMessage(Message msg) {
        try {
            if (msg.what == SyncEvent.EVT_REQ_JOIN
                    || msg.what == SyncEvent.EVT_ADD_MEMBER
                    || msg.what == SyncEvent.EVT_REQ_JOIN_UPDATE) {
                fragment.loadRecentFiles();
            } else if (msg.what == SyncEvent.EVT_DEVICE_UNBIND) {
                AppUtils.logDebug("EVT_USER_UNBIND_DEV");
                if (msg.obj instanceof UserEvent) {
                    UserEvent event = (UserEvent) msg.obj;
                    try {
                        // Both names are trimmed before comparing, so surrounding whitespace does
                        // not stop a match. A missing device or name throws and is caught below.
                        String remoteDevice = event.getDevice().getName().trim();
                        String localDevice = SolriniaApplication.syncContext
                                .getCurrentDevice().getName().trim();
                        AppUtils.logDebug("remote device = " + remoteDevice + "; local device="
                                + localDevice);
                        // Only an unbind naming the current device triggers the task; unbinds of
                        // other devices are only logged.
                        if (remoteDevice.equals(localDevice)) {
                            AppUtils.runSyncTask(fragment.getActivity(), SyncEvent.EVT_DEVICE_UNBIND);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                fragment.showRecentFiles();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
