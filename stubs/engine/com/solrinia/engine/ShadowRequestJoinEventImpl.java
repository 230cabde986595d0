package com.solrinia.engine;

import com.solrinia.YException;
import com.solrinia.fsync.Member;
import com.solrinia.jni.RequestJoinEventImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native request-to-join event of the library "solrinia": who asks, with what
 * message, and whether it is pending (1), accepted (2) or rejected (3).
 */
@Implements(value = RequestJoinEventImpl.class, isInAndroidSdk = false)
public class ShadowRequestJoinEventImpl {
    @Implementation
    protected static Member nGetUser(long addr) throws YException {
        synchronized (Server.class) {
            return Server.request(addr).user.member();
        }
    }

    @Implementation
    protected static String nGetMessage(long addr) throws YException {
        return Server.request(addr).message;
    }

    @Implementation
    protected static int nGetReqJoinStatus(long addr) throws YException {
        return Server.request(addr).status;
    }
}
