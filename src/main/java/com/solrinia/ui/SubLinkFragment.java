/*
 * Holds a Link and a Handler taken from a JSONObject under key_object_link and key_object_handler.
 * Each value is read and cast separately, so a missing or wrongly typed value leaves only that
 * field unchanged, and the error is printed.
 */
package com.solrinia.ui;

import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.solrinia.fsync.Link;

public class SubLinkFragment extends BaseFragment {
  
  private Link link;
  private Handler handler;
	
  public void loadArguments(JSONObject arguments) {
  	if (null != arguments) {
  		try {
      	Object linkObject = arguments.get("key_object_link");
      	if (null != linkObject) {
      		this.link = (Link)linkObject;
      	}
  		} catch (Exception e) {
  			e.printStackTrace();
  		}
      
  		try {
        Object handlerObject = arguments.get("key_object_handler");
      	if (null != handlerObject) {
      		this.handler = (Handler)handlerObject;
      	}
  		} catch (Exception e) {
  			e.printStackTrace();
  		}
    }
  }
  
  public final Link getLink() {
  	return this.link;
  }
  
  public final Handler getHandler() {
  	return this.handler;
  }
}
