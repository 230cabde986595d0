/*
 * Signs a user in on a background thread from a JSON object with "username", "password" and
 * "device_name". On success it records the email in UserConfig, starts file sync with the returned
 * context and stores the access token. It then binds any saved Oauth object to the context and
 * clears it. Finally it sends 2400 if a token is now in the database. A YException is mapped to a
 * result code by matching text in its message, and a null params object returns without sending
 * anything.
 */
package com.solrinia.task;

import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.solrinia.Context;
import com.solrinia.Oauth;
import com.solrinia.YException;
import com.solrinia.YException.ErrorCode;
import com.solrinia.SolriniaApplication;
import com.solrinia.SolriniaClient;
import com.solrinia.data.UserConfig;
import com.solrinia.db.DatabaseManager;
import com.solrinia.utils.FileLogger;

import java.util.List;

public final class LoginTask implements Runnable
{
    private Handler handler = null;
    private JSONObject params = null;
    private List extras = null;
    
    public LoginTask(Handler handler, JSONObject params)
    {
        this.handler = handler;
        this.params = params;
    }
    
    public void run()
    {
        if (params == null)
        {
            return;
        }
        String userName = params.getString("username");
        String password = params.getString("password");
        String deviceName = params.getString("device_name");
        
        try
        {
            SolriniaClient yClient = SolriniaApplication.getClient();
            // An absent device name sets an empty string, replacing whatever name the shared
            // client held before.
            if (null != deviceName)
            {
                yClient.setDeviceName(deviceName);
            }
            else
            {
                yClient.setDeviceName("");
            }
            Context syncContext = yClient.authenticate(userName, password,
                    extras);
            // A null context sends no message at all, neither success nor failure.
            if (null != syncContext)
            {
                FileLogger.info("LoginTask", "yClient not null");
                UserConfig.getInstance().putString(
                        "reg_email", userName);
                SolriniaApplication.startFileSync(syncContext);
                String localToken = syncContext.getAccessToken().exportToken();
                // Inserts the token when none is stored and updates it otherwise, as
                // AuthorizeActivity.onAuthorized does: the next start reads the first row.
                if (DatabaseManager.getInstance().getAccessToken() == null)
                {
                    DatabaseManager.getInstance().saveAccessToken(localToken);
                }
                else
                {
                    DatabaseManager.getInstance().updateAccessToken(localToken);
                }
                
                UserConfig.getInstance();
                Oauth oauth = UserConfig.loadOauth();
                if (null != oauth)
                {
                    syncContext.bindAccountObject(oauth);
                }
                
                // Clearing after binding means a saved Oauth object is bound to at most one login.
                UserConfig.getInstance().clearOauth();
                
                // 2400 is sent only when the database now returns a token, so a failed save leaves
                // the caller with no message.
                if (DatabaseManager.getInstance().getAccessToken() != null)
                {
                    handler.sendEmptyMessage(2400);
                }
            }
        }
        catch (YException ex)
        {
            ex.printStackTrace();
            // The checks run in this order and the first match wins. For example, a message
            // containing both "not_found" and "unreachable" gives 2402. "unreachable" and
            // "Couldn'tresolvehost" both give 2404. The error code is consulted only after every
            // text check fails, and anything left gives 2401.
            if (ex.toString().contains("invalid_password"))
            {
                handler.sendEmptyMessage(2403);
            }
            else if (ex.toString().contains("not_found"))
            {
                handler.sendEmptyMessage(2402);
            }
            else if (ex.toString().contains("unreachable"))
            {
                handler.sendEmptyMessage(2404);
            }
            else if (ex.toString().trim().contains("Couldn'tresolvehost"))
            {
                handler.sendEmptyMessage(2404);
            }
            else if (ex.getErrorCode().equals(ErrorCode.ERR_USER_UNPAID))
            {
                handler.sendEmptyMessage(2405);
            }
            else
            {
                handler.sendEmptyMessage(2401);
            }
        }
    }
    
}
