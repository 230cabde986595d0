/*
 * Sets up a directory for cached bitmaps. open creates the directory if it is absent and returns a
 * cache only when the path is a writable directory, otherwise null. getDiskCacheDir builds a
 * subdirectory path under the app's internal cache directory without creating it.
 */
package com.solrinia.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class DiskCache
{
	private static final FilenameFilter cacheFilter = new CacheFileFilter();
	
	private final File directory;
	
	private final Map entries;
	
	private final int capacity = 64;
	
	private long maxSize = 5*1024*1024;
	
	private int hitCount = 0;
	
	private int missCount = 0;
	
	private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
	
	private int quality = 70;
	
	private final int bufferSize = 4096;
	
	private DiskCache(File directory)
	{
		// The third argument true makes the map access-ordered, so iteration runs from least to
		// most recently used. The synchronized wrapper guards each single call, not sequences of
		// calls.
		this.entries = Collections.synchronizedMap(new LinkedHashMap(32, 0.75F, true));
		this.directory = directory;
		// This overrides the 5 MB field initializer, so every instance ends up with a 20 MB limit.
		this.maxSize = 20 * 1024 * 1024;
	}
	
	public static DiskCache open(File directory)
	{
		if(!directory.exists())
		{
			directory.mkdir();
		}
		
		// The mkdir result is not checked; this test decides whether a cache is returned.
		return !directory.isDirectory() || !directory.canWrite()?null:new DiskCache(directory);
	}
	
	public static File getDiskCacheDir(Context context, String uniqueName) 
	{
	    final String cachePath = context.getCacheDir().getPath();
	    
	    return new File(cachePath + File.separator + uniqueName);
	}
}
