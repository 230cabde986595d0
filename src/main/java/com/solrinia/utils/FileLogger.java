/*
 * Static level-filtered logging. Each level method checks its constant against level, then
 * optionally prints to logcat in 2048-character pieces and appends a "type tag message" line to a
 * shared buffer. Once the buffer passes 16384 characters, a new thread runs LogFlushTask, which
 * drains the buffer into the log file. Before appending, that task trims the file by dropping its
 * first 512 KB once the file reaches 1 MB.
 */
package com.solrinia.utils;

import android.util.Log;

import com.solrinia.SolriniaApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public final class FileLogger
{
	private static final int VERBOSE = 0;
	
	private static final int DEBUG = 1;
	
	private static final int INFO = 2;
	
	private static final int WARN = 3;
	
	private static final int ERROR = 4;
	
	private static boolean bufferEnabled = true;
	
	private static boolean logcatEnabled = false;

	/**
	 * This is the minimum level recorded. Nothing in this class sets it lower than ERROR, so only
	 * error() passes the check.
	 */
	private static int level = ERROR;
	
	private static final int LOG_TAG_MAX_LENGTH = 2048;

	/**
	 * Holds the pending lines shared with LogFlushTask; every access must synchronize on this
	 * object, since the flush copies and clears it under the same lock.
	 */
	static StringBuilder buffer = new StringBuilder();
	
	public static void enableLogcat()
	{
		logcatEnabled = true;
		level = ERROR;
	}
	
	/**
	 * Splits long messages so that no single logcat call gets more than LOG_TAG_MAX_LENGTH
	 * characters. A 5000-character message goes out as 2048, 2048 and 904 characters. A null tag
	 * or message prints nothing.
	 */
	private static void logLong(int logLevel, String tag, String message)
	{
		if (message == null || tag == null)
		{
			return;
		}
		while (message.length() > LOG_TAG_MAX_LENGTH)
		{
			String tmp = message.substring(0, LOG_TAG_MAX_LENGTH);
			printLog(logLevel, tag, tmp);
			
			message = message.substring(LOG_TAG_MAX_LENGTH);
		}
		
		printLog(logLevel, tag, message);
	}
	
	// 512KB
	private final static int KB512 = 512 * 1024;
	
	// 1MB
	final static int MB1 = 1024 * 1024;
	
	/**
	 * Keeps only the bytes after the first 512 KB. It copies that tail into tmp.log under the temp
	 * directory, deletes the original and renames the copy over it, so a 1.2 MB file shrinks to
	 * about 0.7 MB. An IOException is printed and ends the trim.
	 */
	static void trimLogFile(File file)
	{
		String folder = SolriniaApplication.tempDir;
		String fileName = "/tmp.log"; 
		
		RandomAccessFile rf = null;
		BufferedOutputStream bos = null;
		
		try
		{
			String file_uri = folder + fileName;
			
			if (!AppUtils.isEmpty(file_uri))
			{
				// Removes any tmp.log left from an earlier trim so the copy starts empty.
				FileUtils.deleteRecursively(new File(file_uri));
			}  //make sure the old file is deleted.
			
			File temp = FileUtils.createFile(file_uri);
			bos = new BufferedOutputStream(new FileOutputStream(temp));
			rf = new RandomAccessFile(file, "r");
			rf.seek(KB512);
			byte[] b = new byte[1024];  
	      
			int length = -1;
			while((length = rf.read(b)) != -1)
			{ 
				bos.write(b, 0, length); 
			}
			
			file.delete();
			temp.renameTo(file);
		}catch(IOException e)
		{
			e.printStackTrace();
		}finally
		{
			try 
			{
				if(null != bos)
					bos.close();
				if(null != rf)
					rf.close();
			} catch (IOException e) 
			{
			}
		}
	}
	
	/**
	 * Every level method follows the same order: level check, then logcat if enabled, then the
	 * buffer if enabled.
	 */
	public static void verbose(String tag, String message)
	{
		if (VERBOSE >= level)
		{
			if(logcatEnabled)
				logLong(VERBOSE, tag, message);
			if (bufferEnabled)
				appendToBuffer("V", tag, message);
		}
	}

	private static void appendToBuffer(String type, String tag, String message)
	{
		// The line is built outside the lock, so the lock is held only for the append and the size
		// check.
		StringBuilder content = new StringBuilder(type);
		content.append(" ");
		content.append(tag);
		content.append(" ");
		content.append(message);
		content.append("\n");
		
		synchronized (buffer)
		{
			buffer.append(content.toString());
			
			if (buffer.length() > 0x1000 * 4)
			{
				flushBuffer();
			}
		}
	}

	/**
	 * Each call starts a new thread. The flush takes whatever the buffer holds when that thread
	 * gets the lock, so later lines can ride along.
	 */
	public static void flushBuffer()
	{
		Thread thread = new Thread(new LogFlushTask());
		thread.start();
	}


	/**
	 * Any value other than the five level constants prints nothing.
	 */
	private static void printLog(int logLevel, String tag, String message)
	{
		if (logLevel == VERBOSE)
		{
			Log.v(tag, message);
		}
		else if (logLevel == DEBUG)
		{
			Log.d(tag, message);
		}
		else if (logLevel == INFO)
		{
			Log.i(tag, message);
		}
		else if (logLevel == WARN)
		{
			Log.w(tag, message);
		}
		else if (logLevel == ERROR)
		{
			Log.e(tag, message);
		}
	}

	public static void debug(String tag, String message)
	{
		if (DEBUG >= level)
		{
			if(logcatEnabled)
				logLong(DEBUG, tag, message);
			if (bufferEnabled)
			    appendToBuffer("D", tag, message);
		}
	}

	public static String getLogFilePath()
	{
		// String.valueOf turns a null tempDir into "null", giving the path "null/cloudsync.log".
		StringBuilder path = new StringBuilder(String.valueOf(SolriniaApplication.tempDir));
		path.append("/cloudsync.log");

		return path.toString();
	}

	public static void info(String tag, String message)
	{
		if (INFO >= level)
		{
			if(logcatEnabled)
				logLong(INFO, tag, message);
			if (bufferEnabled)
				appendToBuffer("I", tag, message);
		}
	}

	public static void warn(String tag, String message)
	{
		if (WARN >= level)
		{
			if(logcatEnabled)
				logLong(WARN, tag, message);
			if (bufferEnabled)
				appendToBuffer("W", tag, message);
		}
	}

	public static void error(String tag, String message)
	{
		if (ERROR >= level)
		{
			if(logcatEnabled)
				logLong(ERROR, tag, message);
			if (bufferEnabled)
				appendToBuffer("E", tag, message);
		}
	}
}
