package com.solrinia.util;

import android.content.SharedPreferences;

import com.solrinia.SolriniaApplication;
import com.solrinia.filemenu.StorageHelper;

/**
 * Servers, app credentials and session values of the Y screens. The servers and credentials
 * start from what YConfiguration saved under "_api", "_event", "_file", "_pub", "_key" and
 * "_sert", else from the primary preset.
 */
public final class SOLRINIA {
    public static final String primaryApiServer = "http://api.service.example";
    public static final String primaryEventServer = "http://event.service.example";
    public static final String primaryFileServer = "http://file.service.example";
    public static final String primaryPublicServer = "http://www.service.example";
    public static final String secondaryApiServer = "http://api2.service.example";
    public static final String secondaryEventServer = "http://event2.service.example";
    public static final String secondaryFileServer = "http://file2.service.example";
    public static final String secondaryPublicServer = "http://www2.service.example";
    public static final String defaultAppKey = SolriniaApplication.clientId;
    public static final String defaultAppSecret = SolriniaApplication.clientSecret;

    public static String apiServer = load("_api", primaryApiServer);
    public static String eventServer = load("_event", primaryEventServer);
    public static String fileServer = load("_file", primaryFileServer);
    public static String publicServer = load("_pub", primaryPublicServer);
    public static String appKey = load("_key", defaultAppKey);
    public static String appSecret = load("_sert", defaultAppSecret);
    public static String shareLinkPrefix = publicServer + "/s/";

    public static String userToken = "";
    public static String userName;
    public static String userEmail;
    public static String localRoot = StorageHelper.getExternalStoragePath();

    private static String load(String key, String defaultValue) {
        SharedPreferences prefs = SolriniaApplication.getPrefs();
        return prefs == null ? defaultValue : prefs.getString(key, defaultValue);
    }
}
