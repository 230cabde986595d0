package com.solrinia.utils;

import com.umeng.analytics.MobclickAgent;
import com.solrinia.SolriniaApplication;

import java.util.HashMap;

public final class ShareStatistics {
	
	public final static void reportShare(String service, String type){
		HashMap<String, String> eventMap = new HashMap<String, String>();
		eventMap.put("Service", service);
		eventMap.put("Type", type);
		
		String statisticsLog = "eventName=" + "Share" + ";map=" + eventMap.toString();
		// Sends a "Share" event with Service and Type attributes, using the activity
		// SolriniaApplication returns.
		MobclickAgent.onEvent(SolriniaApplication.getActivity(), "Share",
				eventMap);
	}
}
