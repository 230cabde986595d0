/*
 * Reloads the navigation menu's recent files when a task_refreshnotification broadcast arrives;
 * other actions are ignored.
 */
package com.solrinia.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * @ClassName: NavigationMenuReceiver
 */
final class NavigationMenuReceiver extends BroadcastReceiver {

    NavigationMenuReceiver(final NavigationMenuFragment fragment){
        this.fragment = fragment;
    }
    
    private final NavigationMenuFragment fragment;

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A null action throws inside this try and is printed instead of escaping onReceive.
        try {
            final String action = intent.getAction();

            if (action.equals("task_refreshnotification")) {
                fragment.loadRecentFiles();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
