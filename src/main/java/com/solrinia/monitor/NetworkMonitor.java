/*
 * Tracks the device's current connection type and broadcasts "networkstatechanged" when it
 * changes. registerListener hooks a NetworkStateReceiver to the platform's connectivity action and
 * then calls refreshNetworkState once, so the cached type is current right away. The check helpers
 * each query the ConnectivityManager's active network afresh, and only refreshNetworkState writes
 * the shared lastNetworkType.
 */
package com.solrinia.monitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solrinia.SolriniaApplication;
import com.solrinia.filemenu.BroadcastHelper;
import com.solrinia.utils.FileLogger;

public final class NetworkMonitor {
	private static String logTag = "YNetworkMonitor";
	private static BroadcastReceiver networkReceiver = new NetworkStateReceiver();
	/**
	 * Cached type: ConnectivityManager.TYPE_MOBILE, TYPE_WIFI, or -1 for neither; starting at -1
	 * means the first refresh with a connection up counts as a change and broadcasts.
	 */
	private static int lastNetworkType = -1;

	public static void registerListener() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		SolriniaApplication.getAppContext().registerReceiver(networkReceiver, filter);
		refreshNetworkState();
	}

	public static void refreshNetworkState() {
		int oldType = lastNetworkType;
		if (!isNetworkAvailable()) {
		    lastNetworkType = -1;
		}
		// Mobile is tested first, so a connected mobile network wins; any other active type, or
		// none, ends as -1.
		if (isMobileConnected()) {
			lastNetworkType = ConnectivityManager.TYPE_MOBILE;
		} else if (isWifiConnected()) {
		    lastNetworkType = ConnectivityManager.TYPE_WIFI;
		} else {
		    lastNetworkType = -1;
		}
		
		// Broadcasts only on a change; e.g. going from wifi to no network sets -1 and sends once,
		// while repeated refreshes on the same wifi send nothing.
		if(lastNetworkType != oldType){
		    String info = "";
	        BroadcastHelper.sendBroadcastWithInfo("networkstatechanged", info);
		}
	}
	
    public static boolean isNetworkAvailable() {
        Context context = SolriniaApplication.getAppContext();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // True whenever some network is active, even one not yet connected, since the connection
        // state is not checked here.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null;
    }

    public static boolean isMobileConnected() {
        boolean isConnected = false;
        Context context = SolriniaApplication.getAppContext();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (manager == null) {
            return false;
        }
        
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();

        if (networkInfo == null) {
            return false;
        }
        
        int type = networkInfo.getType();
        isConnected = networkInfo.isConnected();
        FileLogger.info(logTag, "network type " + type + " connected " + isConnected);
        return isConnected && type == ConnectivityManager.TYPE_MOBILE;
    }

	public static boolean isWifiConnected() {
		boolean isConnected = false;
		Context context = SolriniaApplication.getAppContext();
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (manager == null) {
            return false;
        }
        
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();

		if (networkInfo == null) {
			return false;
		}
		
		int type = networkInfo.getType();
		isConnected = networkInfo.isConnected();
		FileLogger.info(logTag, "network type " + type + " connected " + isConnected);
		return isConnected && type == ConnectivityManager.TYPE_WIFI;
	}

}
