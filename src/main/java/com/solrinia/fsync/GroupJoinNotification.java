package com.solrinia.fsync;

import com.solrinia.jni.NotificationImpl;

/**
 * Join group notification
 *
 */
public abstract class GroupJoinNotification extends NotificationImpl {
    /**
     * Constructor
     * @param ptr pointer to Notification
     */
    public GroupJoinNotification(int ptr) {
        // ptr is an int here and goes to NotificationImpl unchanged.
        super(ptr);
    }
    
    /**
     * Get Join object
     */
    public abstract RequestJoinEvent getJoin();
}
