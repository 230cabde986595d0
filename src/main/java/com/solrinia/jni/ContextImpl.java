/*
 * Implements the account context by passing almost every call to a native method of the same name
 * prefixed with n. The only Java-side state is a map from sync category to synchronizer, so
 * repeated getSynchronizer calls return the cached object. Only the file-system category is
 * accepted. getUser and unbind catch failures and print the stack trace, and getUser then returns
 * null.
 */
package com.solrinia.jni;

import com.solrinia.AccessToken;
import com.solrinia.Context;
import com.solrinia.Device;
import com.solrinia.Oauth;
import com.solrinia.Synchronizer;
import com.solrinia.User;
import com.solrinia.UserQuota;
import com.solrinia.YException;
import com.solrinia.YException.ErrorCode;
import com.solrinia.Solrinia.SyncCategory;

import java.util.HashMap;
import java.util.Map;

public class ContextImpl implements Context {
    public void bindAccount(String userName, String accessToken, String type) {
        nBindAccount(userName, accessToken, type);
    }

    public void bindAccountObject(Oauth accountBinding) {
        nBindAccountObject(accountBinding);
    }

    public void cleanUp() { nCleanUp(); }

    /**
     * Empty, so collecting this object frees nothing native; only cleanUp releases native state.
     */
    protected void finalize() {}

    public Oauth getBindInformation(String type) {
        return nGetBindInformation(type);
    }

    public Device getCurrentDevice() { return nGetCurrentDevice(); }

    public Device[] getBoundDevices() { return nGetBoundDevices(); }

    public Synchronizer getSynchronizer(SyncCategory cat) throws YException {
        // Any category other than SYNC_CAT_FS throws ERR_NOT_IMPLEMENTED before the cache is
        // consulted.
        if (cat != SyncCategory.SYNC_CAT_FS)
            throw new YException(ErrorCode.ERR_NOT_IMPLEMENTED, "Not supported in this version yet");

        Synchronizer tmp = (Synchronizer)synchronizers_.get(cat);
        if (tmp == null) {
            tmp = nGetFileSynchronizer();
            // A null from native code is not cached, so a later call asks native code again.
            if (tmp != null)
                synchronizers_.put(cat, tmp);
        }
        return tmp;
    }

    public User getUser() {
        try {
            return nGetUser();
        }catch(YException e){
        	e.printStackTrace();
        	return null;
        }
    }

    public User updateUser(User newInfo) { return nUpdateUser(newInfo); }

    public UserQuota getQuota() { return nGetQuota(); }

    public void unbind(String oauthType) {
        try {
            nUnbind(oauthType);
            // unbind all
            if ("".equals(oauthType)) cleanUp();

        }catch(Exception e){e.printStackTrace();};
    }

    public void unbindAccount(String oauthType) { nUnbindAccount(oauthType); }

    public void unbindAccountObject(Oauth accountBinding) {
        nUnbindAccountObject(accountBinding);
    }

    public Oauth[] listBinding() { return nListBinding(); }

    /**
     * The token is fetched as a DummyToken and converted by Util.dummyToAccessToken.
     */
    public AccessToken getAccessToken() { return Util.dummyToAccessToken(nGetDummyToken()); }

    native void nBindAccount(String userName, String accessToken, String type);
    native void nBindAccountObject(Oauth accountBinding);
    native void nCleanUp();
    native FileSynchronizerImpl nGetFileSynchronizer();
    native Oauth nGetBindInformation(String type);
    native Device nGetCurrentDevice();
    native Device[] nGetBoundDevices();
    native User nGetUser() throws YException;
    native User nUpdateUser(User newInfo);
    native UserQuota nGetQuota();
    native void nUnbind(String oauthType);
    native void nUnbindAccount(String oauthType);
    native void nUnbindAccountObject(Oauth accountBinding);
    native Oauth[] nListBinding();
    native AccessToken nGetAccessToken();
    native DummyToken nGetDummyToken();

    /**
     * A plain HashMap keyed by SyncCategory, written only by getSynchronizer.
     */
    Map synchronizers_ = new HashMap();
};
