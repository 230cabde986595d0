/*
 * Fetches the current user from the application's sync context on a background thread, stores it
 * with setUser and sends 10107. A null user and any exception both send -10000, and a missing
 * context sends nothing.
 */
package com.solrinia.task;

import android.os.Handler;

import com.solrinia.User;
import com.solrinia.SolriniaApplication;

public final class UserRefreshTask implements Runnable
{
    private Handler handler = null;
    
    public UserRefreshTask(Handler handler)
    {
        this.handler = handler;
    }
    
    public void run()
    {
        if (SolriniaApplication.syncContext != null)
        {
            try
            {
                User user = null;
                user = SolriniaApplication.syncContext.getUser();
                if (user != null)
                {
                    SolriniaApplication.setUser(user);
                    handler.sendEmptyMessage(10107);
                    // Returning here skips the -10000 message, which both the null-user path and
                    // the exception path reach.
                    return;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            
            handler.sendEmptyMessage(-10000);
        }
    }
}
