package com.solrinia.engine;

import com.solrinia.Device;
import com.solrinia.Oauth;
import com.solrinia.User;
import com.solrinia.UserQuota;
import com.solrinia.YException;
import com.solrinia.jni.ContextImpl;
import com.solrinia.jni.DummyToken;
import com.solrinia.jni.FileSynchronizerImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the native signed-in session of the library "solrinia": the user's profile,
 * quota, device, token, social bindings and log-out, answered by {@link Server}.
 */
@Implements(value = ContextImpl.class, isInAndroidSdk = false)
public class ShadowContextImpl {
    Server.Session session;

    @Implementation
    protected void nBindAccountObject(Oauth accountBinding) throws YException {
        Server.bind(session, accountBinding);
    }

    @Implementation
    protected void nCleanUp() {
        if (session != null)
            Server.end(session);
    }

    @Implementation
    protected FileSynchronizerImpl nGetFileSynchronizer() throws YException {
        return Server.synchronizer(session);
    }

    @Implementation
    protected Device nGetCurrentDevice() throws YException {
        return Server.live(session).device;
    }

    @Implementation
    protected User nGetUser() throws YException {
        return Server.getUser(session);
    }

    @Implementation
    protected User nUpdateUser(User newInfo) throws YException {
        return Server.updateUser(session, newInfo);
    }

    @Implementation
    protected UserQuota nGetQuota() throws YException {
        return Server.quota(session);
    }

    @Implementation
    protected void nUnbind(String oauthType) throws YException {
        Server.unbind(session, oauthType);
    }

    @Implementation
    protected void nUnbindAccountObject(Oauth accountBinding) throws YException {
        Server.unbind(session, accountBinding.getProvider());
    }

    @Implementation
    protected Oauth[] nListBinding() throws YException {
        return Server.bindings(session);
    }

    @Implementation
    protected DummyToken nGetDummyToken() throws YException {
        return Server.token(session);
    }
}
