/*
 * Walks local directories for files ending in .mp4, .jpg or .png, ignoring case, and collects
 * names, File objects or paths into lists owned by the singleton. It also lists a directory's
 * visible entries as FileItems. Each find method clears its list and then recurses, and the
 * collect helpers add to that shared list and return it, or null when it is empty. Callers
 * therefore get the singleton's own list back, and the next call of the same kind clears and
 * refills it.
 */
package com.solrinia.utils;

import com.solrinia.data.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public final class MediaFileScanner 
{
	public static MediaFileScanner instance = null;
	
	private ArrayList entries = null;
	private ArrayList<File> imageFiles = null;
	private ArrayList<String> paths = null;
	private ArrayList<String> names = null;
	
	private MediaFileScanner()
	{
		this.entries = new ArrayList();
		this.imageFiles = new ArrayList<File>();
		this.paths  = new ArrayList<String>();
		this.names = new ArrayList<String>();
	}
	
	public static MediaFileScanner getInstance()
	{
		if(instance == null)
			instance = new MediaFileScanner();
		
		return instance;
	}
	
	/**
	 * Recurses only into directories that are not hidden. A hidden directory falls through to the
	 * extension check, so a hidden directory named "a.jpg" is added as a name.
	 */
	private ArrayList collectMediaNames(String dirPath)
	{
		File dir = new File(dirPath);

		File[] files = dir.listFiles();
		// listFiles returns null for a non-directory or on an I/O error. The list collected so far
		// is still returned.
		if (files == null)
			return names.size() > 0 ? names : null;

		for (File f : files)
		{
			if (f.isDirectory() && !f.isHidden())
			{
				String path = f.getPath();
				collectMediaNames(path);
			}
			else
			{
				String fileName = f.getName();
                
				if (fileName.toLowerCase(Locale.ENGLISH).endsWith(".mp4")
						|| fileName.toLowerCase(Locale.ENGLISH).endsWith(".jpg")
						|| fileName.toLowerCase(Locale.ENGLISH).endsWith(".png"))
				{
					names.add(fileName);
				}
			}
		}
		
		return names.size() > 0 ? names : null;
	}
	
	/**
	 * Uses the same walk as collectMediaNames but keeps File objects and matches the extension on
	 * the full path.
	 */
	private ArrayList collectMediaFiles(String dirPath)
	{
		File dir = new File(dirPath);

		File[] files = dir.listFiles();
		if (files == null)
			return imageFiles.size() > 0 ? imageFiles : null;

		for (File f : files)
		{
			if (f.isDirectory() && !f.isHidden())
			{
				String path = f.getPath();
				collectMediaFiles(path);
			}
			else
			{
				String filePath = f.getPath();
                
				if (filePath.toLowerCase(Locale.ENGLISH).endsWith(".mp4")
						|| filePath.toLowerCase(Locale.ENGLISH).endsWith(".jpg")
						|| filePath.toLowerCase(Locale.ENGLISH).endsWith(".png"))
				{
					imageFiles.add(f);
				}
			}
		}
		
		return imageFiles.size() > 0 ? imageFiles : null;
	}
	
	public ArrayList listDirectory(String path)
	{
		File[] lsts = null;
		ArrayList list = null;
		
		FileItem fi = new FileItem(path);
		
		// A hidden, missing or non-directory path gives null.
		if(fi.getLocalFile().isHidden() || !fi.getLocalFile().exists() || !fi.getLocalFile().isDirectory())
			return list;
		
		// entries is reused, so the list returned by one call is emptied and refilled by the next.
		this.entries.clear();
		
		Boolean isCached = false;
		
		lsts = fi.getLocalFile().listFiles();
		
		if(lsts != null)
		{
			// Hidden children leave null slots at their indexes, and the next loop skips them.
			FileItem[] fis = new FileItem[lsts.length];
			
			for (int i = 0; i < lsts.length; i++) 
			{
				if(lsts[i].isHidden())
					continue;
				
		  		fis[i] = new FileItem(lsts[i]);
			}
			
			for (FileItem file : fis) 
			{
		  		if(file != null)
		  			this.entries.add(file); 
		  	}

			// An empty visible directory returns the cleared entries list, not null.
			return entries;
		}
		
		return list;
	}
	
	public ArrayList findMediaNames(String rootPath)
	{
		ArrayList list = null;
		
		// A null root gives null and leaves the previous names untouched.
		if(rootPath != null)
		{
			this.names.clear();
			list = collectMediaNames(rootPath);
		}
		
		return list;
	}
	
	public ArrayList findMediaFiles(String rootPath)
	{
		ArrayList list = null;
		
		if(rootPath != null)
		{
			// Clearing first keeps results from an earlier scan out of this one.
			this.imageFiles.clear();
			
			list = collectMediaFiles(rootPath);
		}
		
		return list;
	}
	
	public ArrayList findMediaPaths(String rootPath)
	{
		ArrayList list = null;
		
		if(rootPath != null)
		{
			// Unlike calling collectMediaPaths directly, this starts from an empty paths list.
			this.paths.clear();
			
			list = collectMediaPaths(rootPath);
		}
		
		return list;
	}
	
	/**
	 * 从指定目录中查找多媒体文件。包括图片和视频。文件格式：jpg/png/mp4
	 * @param dirPath
	 * @return the list of media file paths if at least one media file is found, otherwise null
	 */
	public ArrayList collectMediaPaths(String dirPath)
	{
		ArrayList list = null;
		
		File dir = new File(dirPath);
		
		// A hidden or missing start directory gives null. Called directly, this adds to paths left
		// from earlier runs, while findMediaPaths clears them first.
		if(dir.isHidden() || !dir.isDirectory())
			return list;

		for (File f : dir.listFiles())
		{
			// The test is on the parent dir, which has already passed its hidden check, so every
			// subdirectory is entered. A hidden subdirectory's own call then returns null before
			// listing it.
			if (f.isDirectory() && !dir.isHidden())
			{
				String path = f.getPath();
				collectMediaPaths(path);
			}
			else
			{
				String filePath = f.getPath();
                
				if (filePath.toLowerCase(Locale.ENGLISH).endsWith(".mp4")
						|| filePath.toLowerCase(Locale.ENGLISH).endsWith(".jpg")
						|| filePath.toLowerCase(Locale.ENGLISH).endsWith(".png"))
				{
					// Stores the full path, for example "/sdcard/DCIM/a.JPG", since matching
					// ignores case.
					paths.add(filePath);
				}
			}
		}
		
		return paths.size() > 0 ? paths : null;
	}
}
