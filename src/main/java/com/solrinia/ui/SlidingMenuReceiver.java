/*
 * Turns app broadcasts into state changes and messages for SlidingMenuContentActivity.
 * Multi-select actions set activity.enabled, a file-search action calls onJsonResult with 634, and
 * sync and public-link actions become handler messages. A missing remote path shows a toast on the
 * main thread.
 */
package com.solrinia.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.solrinia.R;
import com.solrinia.utils.AppUtils;

final class SlidingMenuReceiver extends BroadcastReceiver{
	
	final SlidingMenuContentActivity activity;
	
	SlidingMenuReceiver(SlidingMenuContentActivity activity){
		this.activity = activity;
	}

	@Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Message msg = null;
        if (action.equals("multi_select_enabled")) {
        	activity.enabled = true;
        }else if(action.equals("multi_select_disabled")){
        	activity.enabled = false;
        }else if(action.equals("tasksearchfile")){
            activity.onJsonResult(634, null);
        } else {
        	if(action.equals("task_obj_syncing")){
        		msg = AppUtils.createMessageWithText(R.string.sync_to_local);
        	} else if (action.equals("task_obj_synced")
        			|| action.equals("task_action_fresh_syncable")) {
        		msg = AppUtils.createMessageWithArg(10087);
        	}else if(action.equals("task_obj_syncfail")){
        		msg = AppUtils.createMessageWithArg(10116);
        	}else if(action.equals("task_publiclink")){
        		// The information extra must hold a JSON string; it is parsed and becomes the obj
        		// of message 611.
        		String linkJson = intent.getStringExtra("information");
        		JSONObject jsonObject = JSONObject.parseObject(linkJson);
        		msg = Message.obtain();
        		msg.what = 611;
        		msg.obj = jsonObject;
        	}else if(action.equals("task_remote_path_not_exists")){
        		AppUtils.runOnMainThread(new SlidingMenuToastRunnable(this));
        	}
        	// Messages are dropped while the activity has no handler.
        	if(activity.handler!=null && msg!=null){
        		activity.handler.sendMessage(msg);
        	}
        }
    }
}
