package com.solrinia.task;

import android.os.Handler;
import android.os.Message;

import com.solrinia.data.UserConfig;
import com.solrinia.utils.AppUtils;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the version description from the URL stored under "key_update_url". Sends 10109 with
 * the JSON text, or -10000 when no URL is set or the request fails.
 */
public final class HandlerTask implements Runnable
{
    private Handler handler = null;
    
    public HandlerTask(Handler handler)
    {
        this.handler = handler;
    }
    
    public void run()
    {
        String url = UserConfig.getInstance().getString("key_update_url", null);
        if (!AppUtils.isEmpty(url))
        {
            HttpURLConnection connection = null;
            try
            {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(20000);
                connection.setReadTimeout(20000);
                if (connection.getResponseCode() == 200)
                {
                    Message msg = Message.obtain(handler, 10109);
                    msg.obj = AppUtils.readStream(connection.getInputStream());
                    msg.sendToTarget();
                    return;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                if (connection != null)
                {
                    connection.disconnect();
                }
            }
        }
        
        handler.sendEmptyMessage(-10000);
    }
}
