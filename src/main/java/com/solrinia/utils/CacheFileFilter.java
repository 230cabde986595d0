/*
 * Accepts only file names that start with the cache_ prefix, whatever the directory.
 */
package com.solrinia.utils;

import java.io.File;
import java.io.FilenameFilter;

final class CacheFileFilter implements FilenameFilter
{
	public boolean accept(File dir, String filename)
	{
		return filename.startsWith("cache_");
	}
}
