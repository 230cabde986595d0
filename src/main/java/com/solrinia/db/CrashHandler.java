/*
 * Records uncaught exceptions to the file log and remembers across restarts that a crash happened.
 * register() saves the current default handler and installs this singleton in its place; it also
 * reads a "crash" flag left in the app preferences by the previous run, logs where the log file
 * is, and clears the flag. On a crash, uncaughtException logs device fields and the full exception
 * chain, flushes the log, sets the flag, waits one second, then passes the exception to the saved
 * handler.
 */
package com.solrinia.db;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.solrinia.SolriniaApplication;
import com.solrinia.utils.FileLogger;

import java.lang.Thread.UncaughtExceptionHandler;

public final class CrashHandler implements UncaughtExceptionHandler {
	/**
	 * Created lazily by getInstance; the private constructor makes it the only instance.
	 */
	private static CrashHandler instance;
	private UncaughtExceptionHandler defaultHandler;
	public final String tag = "YCrashHelper";
	
	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}

		return instance;
	}
	
	private CrashHandler() {
	}

	public final void register() {
		// Keep the previous handler before replacing it, so a crash can still be passed on to it
		// afterwards.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		SharedPreferences sharedPreferences = SolriniaApplication.getPrefs();
		if(sharedPreferences.getBoolean("crash", false)) {
			FileLogger.error(tag, "last run crashed, please check log on path " + FileLogger.getLogFilePath());
			saveCrashFlag(false);
		}
	}
	
	private static void saveCrashFlag(boolean crash) {
		SharedPreferences sharedPreferences = SolriniaApplication.getPrefs();
		Editor editor = sharedPreferences.edit();
		// commit() writes synchronously, so the flag is stored before the crashing process goes
		// down.
		editor.putBoolean("crash", crash).commit();
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		if (ex != null) {
			Throwable cause = null;
			FileLogger.error(tag, "***** MODEL " + SolriniaApplication.deviceModel);
            FileLogger.error(tag, "***** DEVICE " + SolriniaApplication.deviceName);
            FileLogger.error(tag, "***** BRAND " + SolriniaApplication.deviceBrand);
            FileLogger.error(tag, "***** PRODUCT " + SolriniaApplication.deviceProduct);
            FileLogger.error(tag, "***** DISPLAY " + SolriniaApplication.buildDisplay);
            FileLogger.error(tag, "***** MANUFACTURER " + SolriniaApplication.deviceManufacturer);

            String exceptionMsg = ex.toString();
            StackTraceElement[] stackTrace = ex.getStackTrace();

            FileLogger.error(tag,  exceptionMsg);
            for(int i=0; i < stackTrace.length; ++i) {
            	FileLogger.error(tag, "at " + stackTrace[i].toString());
            }
            cause = ex;
            // Walk the cause chain: each pass moves to the next cause, logs it and its stack, and
            // stops at the first null cause.
            while(true) {
            	cause = cause.getCause();
            	if(cause == null) {
            		break;
            	} else {
            		FileLogger.error(tag, "caused by: " + cause.toString());
            	}
            	stackTrace = cause.getStackTrace();
            	for(int i=0; i < stackTrace.length; ++i) {
            		FileLogger.error(tag, "at " + stackTrace[i].toString());
            	}
            }
			FileLogger.flushBuffer();
			saveCrashFlag(true);
		}
		try {
			Thread.sleep(1000L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// With no saved handler, the method simply returns after logging.
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
