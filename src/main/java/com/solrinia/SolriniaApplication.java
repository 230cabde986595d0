/*
 * Holds process-wide static state for the app: device and screen facts, storage paths,
 * preferences, the current activity and the file-sync session. onCreate fills the device, screen
 * and path fields, creates the data directories, stores the instance, context and prefs, registers
 * the crash handler and monitors, then initializes the native client. It sets appReady only after
 * all of that has run. startFileSync, given a context, wires up the synchronizer, callback, user,
 * quota and filter; resetUserState undoes that session state so a new one can start.
 */
package com.solrinia;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;

import com.solrinia.db.CrashHandler;
import com.solrinia.db.DatabaseManager;
import com.solrinia.filemenu.BroadcastHelper;
import com.solrinia.filemenu.StorageHelper;
import com.solrinia.fsync.FileSyncFilter;
import com.solrinia.fsync.FileSynchronizer;
import com.solrinia.fsync.FilterFactory;
import com.solrinia.monitor.NetworkMonitor;
import com.solrinia.monitor.StorageMonitor;
import com.solrinia.callback.SyncEventHandler;
import com.solrinia.utils.AppUtils;
import com.solrinia.utils.FileLogger;
import com.solrinia.utils.FileUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

/**
 * Android creates this object and calls onCreate before any activity, so instance, appContext and
 * sharedPrefs stay null until then.
 */
public class SolriniaApplication extends Application {

	private static SolriniaApplication instance;

	private static android.content.Context appContext;

	private static SharedPreferences sharedPrefs;

	/**
	 * Holds whatever setActivity last stored; nothing in this class clears it.
	 */
	private static Activity currentActivity;

	/**
	 * Solrinia data directory on SDCard
	 */
	public static String solriniaDir;

	/**
	 * Temporary files folder
	 */
	public static String tempDir;

	/**
	 * Thumbnail files folder 
	 */
	public static String thumbnailDir;

	public static String previewDir;

	public static String photoBackupThumbDir;

	/**
	 * Device screen width in pixel 
	 */
	public static int screenWidth;

	/**
	 * Device screen height in pixel
	 */
	public static int screenHeight;

	/**
	 * Logical screen density factor
	 */
	public static float screenDensity;

	public static String deviceModel;

	public static String deviceName;

	public static String deviceBrand;

	public static String deviceProduct;

	public static String buildDisplay;

	public static String deviceManufacturer;

	public static String extraPath;

	/**
	 * Application version code
	 */
	public static int versionCode;

	/**
	 * Application version name
	 */
	public static String versionName;

	public static String solriniaCameraDir;

	public static String cacheDir;

	public static String clientId = "YOUR_CLIENT_ID";

	public static String clientSecret = "YOUR_CLIENT_SECRET";

	public static String dateFormat = "yyyy . MM . dd";

	public static boolean isTablet = false;

	/**
	 * Starts as the process default and is replaced in onConfigurationChanged when the
	 * configuration reports a different locale.
	 */
	private static Locale defaultLocale = Locale.getDefault();

	public static String captureFilePrefix = "solrinia-capture-";

	public static final String dcimPath = Environment.getExternalStorageDirectory() + "/DCIM/";

	public static final String dcimRoot = Environment.getExternalStorageDirectory() + "/DCIM/";

	public static final String downloadDir = Environment.getExternalStorageDirectory() + "/Download/";

	public static final String publicDcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();

	public static final String cameraDir = Environment.getExternalStorageDirectory() + "/Camera/";

	public static final String appSource = "android";

	// Solrinia client instance
	public static SolriniaClient solriniaClient = null;

	// Synchronization context
	public static Context syncContext = null;

	// File Synchronizer instance
	public static FileSynchronizer fileSynchronizer = null;

	// File synchronization flag
	public static boolean syncStarted = false;

	// Application ready flag
	public static boolean appReady = false;

	// Current user
	public static User currentUser = null;

	// Current user quota
	public static UserQuota userQuota = null;

	public static boolean sdkEnabled = false;

	// File patterns to ignore
	public static String[] ignoredFilePatterns = new String[] {
		".data_cache", "Thumbs.db",
		".DS_Store",
		".#",
		".lck",
		".swp",
		"~$",
		".tmp"
	};

	// Synchronization callback
	public static SyncEventHandler syncCallback = null;

	/**
	 * Returns null until onCreate has opened the private "app" preferences.
	 */
	public static SharedPreferences getPrefs() {
		return sharedPrefs;
	}

	public static void setActivity(Activity act) {
		currentActivity = act;
	}

	/**
	 * Does nothing until startFileSync has created syncCallback, and nothing again after
	 * resetUserState nulls it, so call it after startFileSync.
	 */
	public static void registerSyncHandler(Handler handler) {
		if (null != syncCallback) {
			syncCallback.setHandler(handler);
		}
	}

	/**
	 * Stores ctx before the try, so syncContext is set even if getting the synchronizer fails. A
	 * YException from any step is only logged, and fields assigned before the failing step keep
	 * their new values. For example, if getUser throws, fileSynchronizer and syncCallback are
	 * already set and the callback is already added.
	 */
	public static void startFileSync(Context ctx) {
		// Store synchronization context
		SolriniaApplication.syncContext = ctx;
		try {
			// Get file synchronizer
			SolriniaApplication.fileSynchronizer = (FileSynchronizer)SolriniaApplication.syncContext.getSynchronizer(Solrinia.SyncCategory.SYNC_CAT_FS);
			// Add callback
			SolriniaApplication.syncCallback = new SyncEventHandler();
			// The callback is added before start() so it is already registered when the
			// synchronizer starts.
			SolriniaApplication.fileSynchronizer.addCallback(SolriniaApplication.syncCallback);
			// Get user info
			SolriniaApplication.currentUser = SolriniaApplication.syncContext.getUser();
			// Get user quota
			SolriniaApplication.userQuota = SolriniaApplication.syncContext.getQuota();
			// Define file filter
			FileSyncFilter filter = (FileSyncFilter)FilterFactory.getFileSyncFilter();
			// Each entry of ignoredFilePatterns is passed to filter.exclude; how a pattern is
			// matched against a path is up to FileSyncFilter.
			for (int i = 0; i < SolriniaApplication.ignoredFilePatterns.length; i ++) {
				filter.exclude(ignoredFilePatterns[i]);
			}
			// Set file filter
			SolriniaApplication.fileSynchronizer.setFilter(filter);
			// Start file sync
			if (!SolriniaApplication.fileSynchronizer.start()) {
				// When start() returns false, the synchronizer, callback, user and quota stay
				// assigned but syncStarted is false.
				SolriniaApplication.syncStarted = false;
				FileLogger.error("Solrinia", "Unable to start file synchronizer");
			} else {
				SolriniaApplication.syncStarted = true;
			}
		} catch (YException e) {
			FileLogger.error("Solrinia", "Unable to get file synchronizer");
		}
	}

	public static void resetUserState() {
		// The null check lets this run when no sync was ever started.
		if (null != fileSynchronizer) {
			// Uses syncCallback before it is nulled below, so the removal must come before the
			// fields are cleared.
			fileSynchronizer.removeCallback(syncCallback);
			fileSynchronizer.stop();
		}
		// Without this the stored token signs the same user in again at the sign-in page.
		DatabaseManager.getInstance().clearAll();
		// All session fields return to their defaults, so a later startFileSync begins from
		// scratch.
		syncContext = null;
		fileSynchronizer = null;
		currentUser = null;
		userQuota = null;
		syncCallback = null;
		syncStarted = false;
	}

	public static void setUser(User user) {
		SolriniaApplication.currentUser = user;
	}

	/**
	 * Get the application global context.
	 * @return The application global context. 
	 */
	public static android.content.Context getAppContext() {
		return SolriniaApplication.appContext;
	}

	/**
	 * Null until onCreate runs.
	 */
	public static SolriniaApplication getInstance() {
		return instance;
	}

	public static Activity getActivity() {
		return SolriniaApplication.currentActivity;
	}

	/**
	 * Get Solrinia client instance.
	 * @return The Solrinia client instance.
	 */
	public static SolriniaClient getClient() {
		// Cached on first use. SolriniaClient.getInstance returns its single instance, so this is the
		// same object.
		if (null == SolriniaApplication.solriniaClient) {
			SolriniaApplication.solriniaClient = SolriniaClient.getInstance();
		}
		return SolriniaApplication.solriniaClient;
	}

	/**
	 * Get the current user.
	 * @return The user.
	 */
	public static User getCurrentUser() {
		return SolriniaApplication.currentUser;
	}

	/**
	 * Get OS information.
	 */
	private static SolriniaClientOS getOsInfo() {
		// Each slot starts as the text "null", so a failed read leaves a string rather than a null
		// reference.
		String[] vInfo = { "null","null","null",	"null" };
		// read version information
		try {
			FileReader fReader = new FileReader("/proc/version"); 
			BufferedReader br = new BufferedReader(fReader, 8192);
			// The first line of /proc/version is split on runs of whitespace, and index 2 is its
			// third token. For example, "Linux version 4.14.x ..." gives "4.14.x".
			String[] array = br.readLine().split("\\s+"); 
			vInfo[0]= array[2];
			br.close();  
		} catch (IOException e) {
			e.printStackTrace();
		} 
		// read Android version information
		vInfo[1]=android.os.Build.VERSION.RELEASE;
		// read device model information
		vInfo[2]=android.os.Build.MODEL; 
		// read base information
		vInfo[3]=android.os.Build.DISPLAY;

		SolriniaClientOS osInfo = null;
		// Only the OS name and the Android release go into the result, with an empty reserve
		// field. A null release returns null, and onCreate then skips SDK initialization.
		if (null != vInfo[1]) {
			osInfo = new SolriniaClientOS("Android", vInfo[1],""); 
		}
		return osInfo;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Records the newer locale so later comparisons are made against the latest value.
		if (!newConfig.locale.equals(defaultLocale)) {
			defaultLocale = newConfig.locale;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Application#onCreate()
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// Enabled first, so the banner and every later FileLogger line also reach logcat.
		FileLogger.enableLogcat();
		FileLogger.info("Solrinia", "***************************************");
		FileLogger.info("Solrinia", "*********** Solrinia Android   ***********");
		FileLogger.info("Solrinia", "***************************************");
		FileLogger.info("Solrinia", "YUNIOPICKANDROID init!!!");

		SolriniaApplication.deviceModel = Build.MODEL;
		SolriniaApplication.deviceName = Build.DEVICE;
		SolriniaApplication.deviceBrand = Build.BRAND;
		SolriniaApplication.deviceProduct = Build.PRODUCT;
		SolriniaApplication.buildDisplay = Build.DISPLAY;
		SolriniaApplication.deviceManufacturer = Build.MANUFACTURER;
		// Get screen dimension and density
		DisplayMetrics dm = getResources().getDisplayMetrics();
		SolriniaApplication.screenWidth = dm.widthPixels;
		SolriniaApplication.screenHeight = dm.heightPixels;
		SolriniaApplication.screenDensity = dm.density;
		// Pixels divided by dots per inch gives inches per side. For example, 1080x1920 at 320 dpi
		// gives 3.375 and 6.0 inches, a diagonal of about 6.88, so the device is not a tablet.
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		// a diagonal of 7 inches or more counts as a tablet
		if (Math.sqrt(x + y) >= 7.0d) {
			// Only ever set to true here; otherwise it keeps its false default.
			SolriniaApplication.isTablet = true;
		}

		String extDir = StorageHelper.getExternalStoragePath();

		// solrinia data dir
		SolriniaApplication.solriniaDir = extDir + "/.Solrinia";
		// Every path below hangs off solriniaDir except the camera folder, and thumbnails and
		// previews sit under the .temp folder.
		SolriniaApplication.photoBackupThumbDir = SolriniaApplication.solriniaDir + "/photo_backup_thumb";
		SolriniaApplication.tempDir = SolriniaApplication.solriniaDir + "/.temp";
		SolriniaApplication.thumbnailDir = SolriniaApplication.tempDir + "/thumbnail";
		SolriniaApplication.previewDir = SolriniaApplication.tempDir + "/preview";
		// cache dir
		SolriniaApplication.cacheDir = SolriniaApplication.solriniaDir + "/cache";
		SolriniaApplication.solriniaCameraDir = extDir + "/solrinia/camera";

		// Only these five directories are created here; tempDir and thumbnailDir are not in the
		// list.
		FileUtils.createDirectory(SolriniaApplication.solriniaDir);
		FileUtils.createDirectory(SolriniaApplication.cacheDir);
		FileUtils.createDirectory(SolriniaApplication.solriniaCameraDir);
		FileUtils.createDirectory(SolriniaApplication.previewDir);
		FileUtils.createDirectory(SolriniaApplication.photoBackupThumbDir);

		// Set application context
		SolriniaApplication.instance = this;
		// The application context is stored so static callers can reach it through getAppContext
		// without holding an activity.
		SolriniaApplication.appContext = this.getApplicationContext();

		SolriniaApplication.sharedPrefs = this.getSharedPreferences("app", android.content.Context.MODE_PRIVATE);

		try {
			// If the package lookup fails, versionCode stays 0 and versionName stays null.
			PackageInfo pkgInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			SolriniaApplication.versionCode = pkgInfo.versionCode;
			SolriniaApplication.versionName = pkgInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.register();

		Log.i("Solrinia", "***** MODEL " + SolriniaApplication.deviceModel);
		Log.i("Solrinia", "***** DEVICE " + SolriniaApplication.deviceName);
		Log.i("Solrinia", "***** BRAND " + SolriniaApplication.deviceBrand);
		FileLogger.info("Solrinia", "***** PRODUCT " + SolriniaApplication.deviceProduct);
		FileLogger.info("Solrinia", "***** DISPLAY " + SolriniaApplication.buildDisplay);
		FileLogger.info("Solrinia", "***** MANUFACTURER " + SolriniaApplication.deviceManufacturer);
		FileLogger.info("Solrinia", "***** SCREEN_WIDTH " + SolriniaApplication.screenWidth);
		FileLogger.info("Solrinia", "***** SCREEN_HEIGHT " + SolriniaApplication.screenHeight);
		FileLogger.info("Solrinia", "***** SCREEN_DENSITY " + SolriniaApplication.screenDensity);
		FileLogger.info("Solrinia", "***** SOLRINIA_DIR " + SolriniaApplication.solriniaDir);
		FileLogger.info("Solrinia", "***** VERSION_CODE " + SolriniaApplication.versionCode);
		// A null result here makes the check below skip initializing the native client.
		SolriniaClientOS os = SolriniaApplication.getOsInfo();

		BroadcastHelper.init();
		NetworkMonitor.registerListener();
		StorageMonitor.registerListener();
		// Initialize SDK
		try {
			// keeps the catch below legal; the native calls may raise YException undeclared
			if (false) {
				throw (YException) null;
			}
			// The native client is initialized only when external storage, solriniaDir and os are
			// all non-null, and the client ID is set right after initialize.
			if (Environment.getExternalStorageDirectory() != null) {
				if(SolriniaApplication.solriniaDir != null && os != null) {
					SolriniaClient.getInstance().initialize(os, SolriniaApplication.solriniaDir);
					// Passes the static clientId and clientSecret fields to the client singleton,
					// which also keeps them for getClientID and getClientSecret.
					SolriniaClient.getInstance().setClientID(SolriniaApplication.clientId,SolriniaApplication.clientSecret);
				}
			}
		} catch (YException e) {
			e.printStackTrace();
		}
		AppUtils.getStatus().booleanValue();
		FileLogger.info("Solrinia", "***************************************");

		// Set last, so it becomes true only if every earlier step of onCreate returned without
		// throwing.
		SolriniaApplication.appReady = true;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// Only logs a warning; nothing is released here.
		FileLogger.warn("Solrinia", "on system low memory!");
	}
}
