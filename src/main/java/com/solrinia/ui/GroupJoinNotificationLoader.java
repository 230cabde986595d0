package com.solrinia.ui;

import com.solrinia.Notification;
import com.solrinia.SolriniaApplication;
import com.solrinia.fsync.GroupJoinNotification;

import java.util.ArrayList;

/**
 * Rebuilds the fragment's recentFiles from group-join notifications, then posts message 0 to its
 * UI handler. Loaders run one at a time, so two at once don't both add to the list.
 */
final class GroupJoinNotificationLoader implements Runnable {
    final NavigationMenuFragment fragment;

    GroupJoinNotificationLoader(NavigationMenuFragment fragment) {
        this.fragment = fragment;
    }
	@Override
	public final void run() {
		synchronized (GroupJoinNotificationLoader.class) {
			load();
		}
	}

	private void load() {
		try {
			// Filled apart from the list that the adapter shows, which message 0 replaces.
			ArrayList loaded = new ArrayList();
			Notification[] ns = SolriniaApplication.fileSynchronizer
					.getNotification();
			// A null array leaves the list empty, and the refresh is still sent.
			if (ns != null) {

				for (Notification n : ns) {
					if (n instanceof GroupJoinNotification) {
						GroupJoinNotification gjn = (GroupJoinNotification)n;
						loaded.add(gjn.getJoin());
					}
				}
			}
			fragment.recentFiles = loaded;
			fragment.uiHandler.sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();
			fragment.uiHandler.sendEmptyMessage(0);
		}
	}
}
