package com.solrinia.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import com.solrinia.AccessToken;
import com.solrinia.db.DatabaseManager;
import com.solrinia.filemenu.BroadcastHelper;
import com.solrinia.filemenu.LocaleManager;
import com.solrinia.filemenu.PhotoBackupManager;
import com.solrinia.utils.FileLogger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Background service that owns the event queue; ServiceReceiver fills it and TaskConsumer drains
 * it.
 */
public class SolriniaService extends Service {
    /**
     * Set true by ServiceStarter after the receiver is registered and false in onDestroy.
     * TaskConsumer keeps looping only while it is true.
     */
    public static boolean isServiceRunning = false;
    private final static String cameraDir = Environment
            .getExternalStorageDirectory() + "/DCIM/";
    /**
     * Its own monitor guards every access: the receiver appends and notifies, and the consumer
     * waits and removes.
     */
    LinkedList eventQueue = null;
    TaskConsumer consumerThread = null;
    private List pendingFiles = null;
    private AccessToken accessToken = null;
    DatabaseManager uploadQueue = null;
    ArrayList photoList = null;

    private BroadcastReceiver screenOffReceiver = new ScreenOffReceiver(this);

    public SolriniaService() {
        eventQueue = new LinkedList();
        uploadQueue = DatabaseManager.getInstance();
    }

    public static boolean isRunning() {
        return isServiceRunning;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system does not recreate the service after killing it.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        photoList = new ArrayList();
        // Receiver registration and consumer startup run on their own thread, so isServiceRunning
        // can still be false when onCreate returns.
        ServiceStarter starter = new ServiceStarter(this);
        starter.start();
        LocaleManager.getInstance().registerLocaleReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, filter);
    }

    BroadcastReceiver intentReceiver = new ServiceReceiver(this);

    @Override
    public void onDestroy() {
        super.onDestroy();
        FileLogger.info("SolriniaService", "SolriniaService onDestroy");
        LocaleManager.getInstance().unregisterLocaleReceiver();
        BroadcastHelper.unregister(intentReceiver);
        unregisterReceiver(screenOffReceiver);
        PhotoBackupManager.getInstance().stopBackup();
        isServiceRunning = false;
    }

    Handler uiHandler = new ServiceHandler(this);
}
