package com.solrinia.engine;

import com.solrinia.YException;
import com.solrinia.jni.LinkImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native public-link calls of the library "solrinia": url and one access
 * restriction at a time (1 password, 2 question and answer, 3 download limit, 4 expiry). The
 * expiry arrives as milliseconds from now and is read back as milliseconds from the link's
 * creation, as the Java side expects.
 */
@Implements(value = LinkImpl.class, isInAndroidSdk = false)
public class ShadowLinkImpl {
    @Implementation
    protected static void nCleanUp(long addr) {
    }

    @Implementation
    protected static String nGetUrl(long addr) throws YException {
        return Server.link(addr).url;
    }

    @Implementation
    protected static int nGetProtectType(long addr) throws YException {
        return Server.link(addr).protect;
    }

    @Implementation
    protected static String nGetPassword(long addr) throws YException {
        return Server.link(addr).password;
    }

    @Implementation
    protected static String nGetSecurityQuestion(long addr) throws YException {
        return Server.link(addr).question;
    }

    @Implementation
    protected static String nGetSecurityAnswer(long addr) throws YException {
        return Server.link(addr).answer;
    }

    @Implementation
    protected static int nGetNumDownload(long addr) throws YException {
        return Server.link(addr).numDownload;
    }

    @Implementation
    protected static String nGetExpiration(long addr) throws YException {
        Server.Link l = Server.link(addr);
        return l.expiration < 0 ? null : String.valueOf(l.expiration - l.created);
    }

    @Implementation
    protected static void nSetPassword(long addr, String password) throws YException {
        Server.protect(addr, 1, password, null, null, 0, -1);
    }

    @Implementation
    protected static void nSetSecurityQuestion(long addr, String question, String answer) throws YException {
        Server.protect(addr, 2, null, question, answer, 0, -1);
    }

    @Implementation
    protected static void nSetNumDownload(long addr, int numDownload) throws YException {
        Server.protect(addr, 3, null, null, null, numDownload, -1);
    }

    @Implementation
    protected static void nSetExpiration(long addr, String expiration) throws YException {
        Server.protect(addr, 4, null, null, null, 0, System.currentTimeMillis() + Long.parseLong(expiration));
    }

    @Implementation
    protected static void nClearSet(long addr) throws YException {
        Server.protect(addr, 0, null, null, null, 0, -1);
    }

    @Implementation
    protected static void nRemove(long addr) throws YException {
        Server.removeLink(addr);
    }
}
