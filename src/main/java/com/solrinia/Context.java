package com.solrinia;

/**
 * Per-user entry point: token, devices, profile, quota, OAuth bindings and one synchronizer per
 * category. Bindings can be added by provider, uid and token, or from a prepared Oauth object.
 * They can be removed by provider, by uid or by object.
 */
public interface Context {

    /**
     * Get access token.
     */
    public AccessToken getAccessToken();
    
    /**
     * Get current device.
     */
    public Device getCurrentDevice();
    
    /**
     * Get all the devices which have been bound to this user.
     * @return An array of devices
     */
    public  Device[] getBoundDevices();    
    
    /**
     * Get user object.
     */
    public User getUser();
    
    /**
     * Update the information of user.
     * @param usr The user to update
     */
    public User updateUser(User usr) throws YException;
    
    /**
     * Get user quota.
     */
    public UserQuota getQuota();
        
    /**
     * List all the OAuth bindings.
     */
    public Oauth[] listBinding(); 
    
    /**
     * Bind an account.
     * @param provider The binding name
     * @param uid The uid of user
     * @param accessToken The access token of the account
     * @see bindAccountObject(Oauth)
     */
    public void bindAccount(String provider, String uid, String accessToken);
    
    /**
     * Bind an account using $Oauth object.
     * @param oauth that has been created already.
     * @see bindAccount(String,String,String)
     */
    public void bindAccountObject(Oauth oauth) throws YException;
    
    /**
     * Unbind a binding.
     * @param provider The binding name
     */
    public void unbind(String provider) throws YException;
    
    /**
     * Unbind a binding.
     * @param binding binding object to be removed
     * @see unbindAccount
     */
    public void unbindAccountObject(Oauth binding);
    
    /**
     * Unbind an account by its uid.
     * @param uid The uid of the account
     * @see unbindAccountObject(Oauth)
     */
    public void unbindAccount(String uid);
    
    /**
     * Get the binding of the given provider.
     * @param provider The binding name
     * @return account object
     */
    public Oauth getBindInformation(String provider);

    /**
     * Get the handle of the given category.
     * @return synchronizer object.
     * @throws YException 
     */
    public Synchronizer getSynchronizer(Solrinia.SyncCategory cat) throws YException;
}
