package com.solrinia.fsync;

import com.solrinia.YException;

/**
 * I am a Group
 */
public abstract class Group extends Folder {
    /**
     * Admin an user
     * @param user user id
     */
    public abstract void addAdmin(String user);
    
    /**
     * Approve to join a group
     * @param user user id
     */
    public abstract void approveToJoin(String user) throws YException;
    
    /**
     * Deny to join a group
     * @param user user id
     * @param blacklist true for black list
     */
    public abstract void denyToJoin(String user, boolean blacklist) throws YException;
    
    /**
     * Get admin list
     * @return admin list
     */
    public abstract String[] getAdmins() throws YException;
    
    /**
     * Get admin info
     * @return admin info array
     */
    public abstract Member[] getAdminsInfo();
    
    /**
     * Get black list
     * @return ID of member in black list
     */
    public abstract String[] getBlacklist();
    
    /**
     * Get member info who is in black list
     */
    public abstract Member[] getBlacklistInfo() throws YException;
    
    /**
     * Group name
     */
    public abstract String getGroupName();
    
    /**
     * Get member list
     * @return member list
     */
    public abstract String[] getMembers();
    
    /**
     * Get member info
     * @return member info array
     */
    public abstract Member[] getMembersInfo() throws YException;
    
    /**
     * Get owner info
     */
    public abstract Member getOwner() throws YException;
    
    /**
     * Get url
     */
    public abstract String getUrl();
    
    /**
     * Leave group
     */
    public abstract void leaveGroup() throws YException;
    
    /**
     * Unadmin an user
     * @param user user id
     */
    public abstract void removeAdmin(String user);
        
    /**
     * Remove group member
     * @param user user id
     */
    public abstract void removeMember(String user);
        
    /**
     * Rename a group
     * @param name new group name
     */
    public abstract void setGroupName(String name);
    
    /**
     * Unblack an user
     * @param user user id
     */
    public abstract void unblacklist(String user);
}
