/*
 * Scans storage for pictures and picture folders with static helpers. countImageFiles walks a
 * directory tree on disk and counts files with common image extensions. loadMediaList instead asks
 * the MediaStore for image paths and turns the parent folders of qualifying images into
 * SortablePath entries. Both skip paths that isHiddenOrMissing rejects, and loadMediaList uses
 * pathDepth and depthOf to limit how deep a folder may lie. isVideoFile is a separate extension
 * test.
 */
package com.solrinia.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.solrinia.SolriniaApplication;
import com.solrinia.data.SortablePath;

import java.io.File;
import java.util.Collection;
import java.util.Locale;

public final class MediaUtil {
	private static void logMessage(String s) {
		AppUtils.logDebug((new StringBuilder("MediaUtil---------------->")).append(
				"msg=").append(s).toString());
	}

	/**
	 * 
	 * @param dirPath the directory; counts only .jpeg .jpg .png .gif or .bmp
	 * @param collection return the image list
	 * @param recursive recurse
	 * @return imageNum
	 */
	public static final int countImageFiles(String dirPath, Collection collection,
			boolean recursive) {

		int count = 0;
		// A hidden or nonexistent start path yields 0 and adds nothing to the collection.
		if (isHiddenOrMissing(dirPath)) {
			return 0;
		}
		File file = new File(dirPath);
		if (file.isDirectory()) {
			File children[] = file.listFiles();
			int index = 0;
			while (index < children.length) {
				File child = children[index];
				String childPath = child.getPath();
				if (!isHiddenOrMissing(childPath)) {
					boolean isImage = false;
					// With recursive false, a subdirectory falls into the else branch and is
					// judged by its name like a file.
					if (child.isDirectory() && recursive)
						count += countImageFiles(childPath, collection, true);
					else {
						String lowerPath;
						// Extensions are matched on an English-locale lower-case copy, so
						// photo.JPG counts while the path added to the collection keeps its case.
						if (childPath == null || childPath.length() == 0)
							lowerPath = "";
						else
							lowerPath = childPath.toLowerCase(Locale.ENGLISH);
						if (lowerPath != null) {
							if (lowerPath.endsWith(".jpeg") || lowerPath.endsWith(".jpg")
									|| lowerPath.endsWith(".png")
									|| lowerPath.endsWith(".gif")
									|| lowerPath.endsWith(".bmp"))
								isImage = true;
						}
						if (isImage) {
							// A null collection still gets counted; only the list is skipped.
							if (collection != null)
								collection.add(childPath);
							count++;
						}
					}
				}
				index++;
			}
		}
		return count;
	}

	/**
	 * Counts path levels up to the root, starting from depth, and returns 0 if the file does not
	 * exist. For example, an existing /sdcard/DCIM gives 2.
	 */
	private static int depthOf(File file, int depth) {
		do {
			// A missing item at any level, not only at the start, makes the whole result 0.
			if (!file.exists())
				return 0;
			if (file.getParent() == null || file.getParent().equals("")
					|| file.getParent().equals("/"))
				return depth + 1;
			file = file.getParentFile();
			depth++;
		} while (true);
	}

	/**
	 * Adds the parent folder of each visible image from the media store whose depth lies between
	 * storage root+1 and DCIM+2, then DCIM itself. The collection decides duplicates; only new
	 * entries raise the added count. Errors are logged, not thrown.
	 */
	public static final void loadMediaList(Collection collection, Context context) {
		try {

			ContentResolver resolver = context.getContentResolver();
			String row[] = { MediaStore.Images.Media.DATA };
			Cursor cursor = resolver.query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					row, null, null, MediaStore.Images.Media.DATA);
			if (cursor != null) {
				try {
					if (cursor.getCount() > 0) {
						// File drops the trailing slash, so an existing /sdcard/ gives 1; a
						// missing storage root gives 0, which lowers the minimum image depth to 1.
						int rootDepth = pathDepth((new StringBuilder()).append(
								Environment.getExternalStorageDirectory().getPath())
								.append("/").toString());
						int dcimDepth = pathDepth(SolriniaApplication.publicDcimDir);
						boolean hasRow = cursor.moveToFirst();
						int added = 0;
						for (; hasRow; hasRow = cursor.moveToNext()) {
							int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
							if (dataColumn == -1)
								dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
							if (dataColumn != -1) {
								String path = cursor.getString(dataColumn);
								File file = new File(path);
								if (file.exists() && !isHiddenOrMissing(path)) {
									File parent = file.getParentFile();
									if (parent != null) {
										// Depth is measured on the image file, not its folder.
										// Take /sdcard/DCIM/Camera/a.jpg, which gives 4: it passes
										// when the DCIM folder has depth 2 (limit 4) and the root
										// has depth 1 (minimum 2). A file one folder deeper gives
										// 5 and is dropped.
										int depth = pathDepth(path);
										// Keep folders between the storage root and two levels below the DCIM folder
										if (depth <= dcimDepth + 2 && depth >= rootDepth + 1
												&& collection.add(new SortablePath(parent.getPath())))
											added++;
									}
								}
							}
						}
						cursor.close();
						// DCIM is added whenever it exists and is visible, even if no image lay in
						// it, and it does not count toward added.
						if (!isHiddenOrMissing(SolriniaApplication.publicDcimDir))
							collection.add(new SortablePath(
									SolriniaApplication.publicDcimDir));
						logMessage((new StringBuilder("=============num="))
								.append(added).append("; ").append("data.size=")
								.append(collection.size()).toString());
						// Returning here still runs the finally block; an empty cursor skips this
						// block and the cursor is only closed there.
						return;
					}
				} catch (Exception exception) {
					exception.printStackTrace();
					logMessage((new StringBuilder("getMediaList Exception:"))
							.append(exception).toString());
				} finally {
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			logMessage((new StringBuilder("getMediaList Exception:"))
					.append(e).toString());
		}
	}

	private static int pathDepth(String s) {
		if (s == null)
			s = "";
		return depthOf(new File(s), 0);
	}

	/**
	 * A path is rejected if it doesn't exist, is hidden, or has a name starting with a dot; null
	 * becomes the empty path, which doesn't exist. The loop goes round again only when the parent
	 * is exactly "/", in which case "/" itself is tested.
	 */
	private static boolean isHiddenOrMissing(String s) {
		do {
			if (s == null)
				s = "";
			File file = new File(s);
			if (!file.exists() || file.isHidden()
					|| file.getName().startsWith(".") == true) {
				return true;
			}
			if (file.getParent() == null || file.getParent().equals("")
					|| !file.getParent().equals("/"))
				break;
			s = file.getParent();
		} while (true);
		return false;
	}
	
	/**
	 * Matches only .3gp and .mp4, ignoring case; null or empty names give false.
	 */
	public static final boolean isVideoFile(String fileName) {
		boolean isVideo = false;
		String lowerName;
		if (fileName == null || fileName.length() == 0)
			lowerName = "";
		else
			lowerName = fileName.toLowerCase(Locale.ENGLISH);
		if (lowerName != null) {
			if (lowerName.endsWith(".3gp") || lowerName.endsWith(".mp4"))
					isVideo = true;
		}
		return isVideo;
	}
	

}
