package com.solrinia.engine;

import com.solrinia.YException;
import com.solrinia.fsync.Member;
import com.solrinia.jni.GroupImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native group calls of the library "solrinia": owner, admins, members,
 * blacklist, join requests, leaving and renaming, answered by {@link Server}. Members are named
 * by their email.
 */
@Implements(value = GroupImpl.class, isInAndroidSdk = false)
public class ShadowGroupImpl {
    @Implementation
    protected static void nCleanUp(long addr) {
    }

    @Implementation
    protected static Member nGetOwner(long addr) throws YException {
        return Server.owner(addr);
    }

    @Implementation
    protected static String[] nGetAdmins(long addr) throws YException {
        return Server.admins(addr);
    }

    @Implementation
    protected static Member[] nGetMembersInfo(long addr) throws YException {
        return Server.membersInfo(addr);
    }

    @Implementation
    protected static Member[] nGetBlacklistInfo(long addr) throws YException {
        return Server.blacklistInfo(addr);
    }

    @Implementation
    protected static String nGetUrl(long addr) throws YException {
        return Server.groupUrl(addr);
    }

    @Implementation
    protected static String nGetGroupName(long addr) throws YException {
        synchronized (Server.class) {
            return Server.node(addr).name;
        }
    }

    @Implementation
    protected static void nAddAdmin(long addr, String admin) throws YException {
        Server.addAdmin(addr, admin);
    }

    @Implementation
    protected static void nRemoveAdmin(long addr, String admin) throws YException {
        Server.removeAdmin(addr, admin);
    }

    @Implementation
    protected static void nRemoveMember(long addr, String id) throws YException {
        Server.removeMember(addr, id);
    }

    @Implementation
    protected static void nUnblacklist(long id, String blacklisted) throws YException {
        Server.unblacklist(id, blacklisted);
    }

    @Implementation
    protected static void nApproveToJoin(long addr, String id) throws YException {
        Server.approve(addr, id);
    }

    @Implementation
    protected static void nDenyToJoin(long addr, String id, boolean permanent) throws YException {
        Server.deny(addr, id, permanent);
    }

    @Implementation
    protected static void nLeaveGroup(long addr) throws YException {
        Server.leave(addr);
    }

    @Implementation
    protected static void nSetGroupName(long id, String name) throws YException {
        Server.setGroupName(id, name);
    }
}
