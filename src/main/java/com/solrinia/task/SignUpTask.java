/*
 * Registers a new account from a JSON object with username, email and password, reporting through
 * handler codes: 2502 with arg1 set to the email-exists string when the email is taken, 2500 with
 * a Bundle of email and password on success, 2501 when creation returns null or fails, and 2503
 * when the error text mentions "unreachable".
 */
package com.solrinia.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.solrinia.R;
import com.solrinia.YException;
import com.solrinia.SolriniaApplication;
import com.solrinia.data.UserConfig;
import com.solrinia.utils.FileLogger;

public final class SignUpTask implements Runnable
{
    private Handler handler = null;
    private JSONObject params = null;

    public SignUpTask(Handler handler, JSONObject jsonObject)
    {
        this.handler = handler;
        this.params = jsonObject;
    }

    public final void run()
    {
        // A null params object, or a missing username or email, returns without any handler
        // message; a missing password is passed on as null.
        if (params == null)
            return;

        String username = params.getString("username");
        String email = params.getString("email");
        String passwd = params.getString("password");

        if ((username == null) || (email == null))
            return;

        try {
            if (SolriniaApplication.getClient().exists(email)){
                FileLogger.info("SignUpTask", "该email已被注册");
                Message msg = Message.obtain();
                msg.what = 2502;
                msg.arg1 = R.string.email_exists;
                handler.sendMessage(msg);
            } else {
                if (SolriniaApplication.getClient().createUser(email, passwd, username, null, username) != null){
                    // The email is saved to user config before the handler hears of success.
                    UserConfig.getInstance().putString("reg_email",  email);
                    Bundle bundle = new Bundle();
                    bundle.putString("reg_email", email);
                    bundle.putString("passwd", passwd);
                    Message msg = handler.obtainMessage(2500, bundle);
                    handler.sendMessage(msg);

                }else{
                    handler.sendEmptyMessage(2501);
                }
            }

        } catch (YException e) {
            e.printStackTrace();
            // Network trouble is told apart only by the exception's string form, so any other
            // error maps to 2501.
            if(e.toString().contains("unreachable")){
                handler.sendEmptyMessage(2503);
            }else{
                handler.sendEmptyMessage(2501);
            }
        }

    }
}
