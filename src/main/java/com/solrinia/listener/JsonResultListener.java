/*
 * Callback receiving a result code and a fastjson JSONObject.
 */
package com.solrinia.listener;

import com.alibaba.fastjson.JSONObject;

public interface JsonResultListener {
	public void onJsonResult(int code, JSONObject jobj);
}
