package com.solrinia.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.solrinia.R;
import com.solrinia.SolriniaApplication;
import com.solrinia.db.DatabaseManager;
import com.solrinia.filemenu.BroadcastHelper;
import com.solrinia.util.SOLRINIA;

/**
 * Turns the messages of LoginTask (2400-2405) and SignUpTask (2500-2503) into the answers
 * YAuthorize reads: "resultlogin" {result, message} and "resultcreateuser" as a plain string.
 */
final class YResultHandler extends Handler {

	private final String resultAction;
	private final JSONObject task;

	YResultHandler(String resultAction, JSONObject task) {
		super(Looper.getMainLooper());
		this.resultAction = resultAction;
		this.task = task;
	}

	@Override
	public void handleMessage(Message msg) {
		String message = null;
		switch (msg.what) {
		case 2400:
			SOLRINIA.userToken = DatabaseManager.getInstance().getAccessToken();
			SOLRINIA.userName = task.getString("username");
			break;
		case 2402:
			message = SolriniaApplication.getAppContext().getString(R.string.user_not_found);
			break;
		case 2403:
			message = SolriniaApplication.getAppContext().getString(R.string.password_invalid);
			break;
		case 2405:
			message = SolriniaApplication.getAppContext().getString(R.string.not_paid_yet);
			break;
		case 2500:
			break;
		case 2502:
			message = SolriniaApplication.getAppContext().getString(msg.arg1);
			break;
		default:
			message = SolriniaApplication.getAppContext().getString(R.string.failed_connect);
			break;
		}
		if (resultAction.equals("resultlogin")) {
			JSONObject result = new JSONObject();
			result.put("result", message == null ? "succeed" : "failed");
			result.put("message", message);
			BroadcastHelper.sendBroadcastWithInfo(resultAction, result.toJSONString());
		} else {
			BroadcastHelper.sendBroadcastWithInfo(resultAction, message == null ? "succeed" : message);
		}
	}
}
