package com.solrinia.ui;

import com.solrinia.Notification;
import com.solrinia.SolriniaApplication;
import com.solrinia.fsync.GroupJoinNotification;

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
			fragment.recentFiles.clear();
			Notification[] ns = SolriniaApplication.fileSynchronizer
					.getNotification();
			// A null array leaves the list empty, and the refresh is still sent.
			if (ns != null) {

				for (Notification n : ns) {
					if (n instanceof GroupJoinNotification) {
						GroupJoinNotification gjn = (GroupJoinNotification)n;
						fragment.recentFiles.add(gjn.getJoin());
					}
				}
			}
			fragment.uiHandler.sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
