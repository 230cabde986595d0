package com.solrinia.engine;

import com.solrinia.Oauth;
import com.solrinia.SolriniaClientOS;
import com.solrinia.User;
import com.solrinia.YException;
import com.solrinia.jni.ContextImpl;
import com.solrinia.jni.DummyToken;
import com.solrinia.jni.SolriniaClientImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native client entry points of the library "solrinia" (start-up, sign-up,
 * sign-in by password, by exported token and by a third-party Oauth), answered by {@link Server}.
 */
@Implements(value = SolriniaClientImpl.class, isInAndroidSdk = false)
public class ShadowSolriniaClientImpl {
    @Implementation
    protected static boolean initialize(SolriniaClientOS os, String appDataPath) {
        return Server.initialize(os, appDataPath);
    }

    @Implementation
    protected static void setClientID(String id, String secret) {
        synchronized (Server.class) {
            Server.clientId = id;
            Server.clientSecret = secret;
        }
    }

    @Implementation
    protected static void setDeviceName(String name) {
        synchronized (Server.class) {
            Server.deviceName = name;
        }
    }

    @Implementation
    protected static boolean exists(String username) throws YException {
        return Server.exists(username);
    }

    @Implementation
    protected static ContextImpl getContext() {
        synchronized (Server.class) {
            return Server.current == null ? null : Server.current.ctx;
        }
    }

    @Implementation
    protected static ContextImpl authenticate(DummyToken token) throws YException {
        return Server.authenticate(token);
    }

    /** Password sign-in: (email, password, clientID, clientSecret, scope). */
    @Implementation
    protected static ContextImpl authenticate(String username, String password, String clientID, String clientSecret,
            String[] scope) throws YException {
        return Server.authenticate(username, password);
    }

    /** Third-party sign-in: the callers pass (provider, uid, provider token, clientID, clientSecret). */
    @Implementation
    protected static ContextImpl authenticate(String provider, String uid, String token, String clientID,
            String clientSecret, String[] scope) throws YException {
        return Server.authenticateOauth(provider, uid);
    }

    /** Third-party sign-in with the provider's Oauth (AuthorizeTask). */
    @Implementation
    protected static ContextImpl authenticate(Oauth oauth, String username, String password, String[] scope)
            throws YException {
        return Server.authenticateOauth(oauth.getProvider(), oauth.getUid());
    }

    /** The callers pass (email, password, user name, null, user name). */
    @Implementation
    protected static User createUser(String name, String pwd, String email, String nick, String defaultRole)
            throws YException {
        return Server.createUser(name, pwd, email);
    }
}
