/*
 * Plain holder for access-token data in public fields. Its fields are filled either all at once or
 * left unset.
 */
package com.solrinia.jni;

public class DummyToken {
    public String token_;
    public String type_;
    public int expiresIn_;
    public String created_;
    public String[] scopes_;
    public String resourceOwner_;

    /**
     * Every reference field is left null and expiresIn_ is set to -1, so an empty token is
     * distinguishable from one with a zero expiry.
     */
    public DummyToken() {
        token_ = null;
        type_ = null;
        expiresIn_ = -1;
        created_ = null;
        scopes_ = null;
        resourceOwner_ = null;
    }

    public DummyToken(String token, String type, int expiresIn, String created, String[] scopes,
                      String resourceOwner) {
        token_ = token;
        type_ = type;
        expiresIn_ = expiresIn;
        created_ = created;
        scopes_ = scopes;
        resourceOwner_ = resourceOwner;
    }
};
