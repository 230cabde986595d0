package com.solrinia.util;

import com.solrinia.Notification;
import com.solrinia.SolriniaApplication;
import com.solrinia.fsync.GroupJoinNotification;

/**
 * The messages of the signed-in account: its group-join notifications.
 */
public final class MessageManager {
    private static MessageManager instance;

    public static synchronized MessageManager getInstance() {
        if (instance == null) {
            instance = new MessageManager();
        }
        return instance;
    }

    public int getUnreadCount() {
        int count = 0;
        if (SolriniaApplication.fileSynchronizer != null) {
            Notification[] notifications = SolriniaApplication.fileSynchronizer.getNotification();
            if (notifications != null) {
                for (Notification notification : notifications) {
                    if (notification instanceof GroupJoinNotification) {
                        count++;
                    }
                }
            }
        }
        return count;
    }
}
